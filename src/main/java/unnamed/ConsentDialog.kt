/*
 * A dialog that asks the user to consent or exit, and sometimes to buy instead, then passes the
 * choice to a callback the caller supplied. onCreate builds the view from ConsentBinding and makes
 * the window background transparent. It caps the window size through MyDialogUtils. Then it fills
 * in the long consent text on the lifecycle scope of the view's context. The icon, the confirm
 * message and the buttons are set at once. Whether buyAppBlock is null decides both the confirm
 * message and whether the buy button appears.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import androidx.annotation.StyleRes
import androidx.appcompat.app.AppCompatDialog
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

class ConsentDialog(
    ctx: Context,
    @StyleRes themeResId: Int,
    private val showConsentFormBlock: () -> Unit,
    private val exitAppBlock: () -> Unit,
    private val buyAppBlock: (() -> Unit)?
) : AppCompatDialog(ctx, themeResId) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The back key and taps outside cannot close the dialog, so the three buttons are the only
        // way out.
        setCancelable(false)

        // This must come before setContentView, because Android refuses window features once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val binding = ConsentBinding.inflate(layoutInflater)

        setContentView(binding.root)
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            com.norlebex.baseutils.utils.MyDialogUtils.applyMaxSize(this,
                com.norlebex.baseutils.utils.MyDialogUtils.MaxEdgeSize(400, 85),
                com.norlebex.baseutils.utils.MyDialogUtils.MaxEdgeSize(600, 80)
            )
        }

        binding.root.context.apply {
            lifecycleOwner().lifecycleScope.launch(Dispatchers.Main.immediate) {
                // The empty entries become blank lines once joined with "\n" and separate
                // paragraphs. The last one leaves a trailing newline.
                val text = listOf(
                    getString(R.string.consent_message_line1),
                    "",
                    getString(R.string.consent_message_line2),
                    getString(R.string.consent_message_line3),
                    getString(R.string.consent_message_line4),
                    "",
                    getString(R.string.consent_message_line5),
                    getString(R.string.consent_message_line6),
                    getString(R.string.consent_message_line7),
                    getString(R.string.consent_message_line8),
                    getString(R.string.consent_message_line9),
                    getString(R.string.consent_message_line10),
                    getString(R.string.consent_message_line11),
                    getString(R.string.consent_message_line12),
                    "",
                ).joinToString("\n")

                // Formatting runs on Dispatchers.Default. If the theme gives no text color, opaque
                // dark grey 0xFF333333 is used.
                val fText = TextFormatter.toFormattedText(text, theme.resolveTextColor() ?: 0xFF333333.toInt(), Dispatchers.Default)
                // If the scope was cancelled while formatting, this throws CancellationException,
                // so the text is never set on a dead view.
                ensureActive()
                binding.contentText.text = fText
            }
        }
        binding.appIcon.setImageDrawable(context.appIcon)

        // Each list holds one resource, so the joined result is just that message as a String.
        binding.messageText.text = if (buyAppBlock != null) {
            listOf(R.string.consent_confirm_message_with_buy)
        } else {
            listOf(R.string.consent_confirm_message_just_consent)
        }
            .joinToString("\n") { context.getText(it) }

        // Every button closes the dialog first and then runs its callback.
        binding.btnConsent.click {
            dismiss()
            showConsentFormBlock.invoke()
        }

        binding.btnExit.click {
            dismiss()
            exitAppBlock.invoke()
        }

        binding.btnBuyprokey.apply {
            visibility = if (buyAppBlock != null) View.VISIBLE else View.GONE
            click {
                dismiss()
                // When buyAppBlock is null the button is GONE, so this call does nothing.
                buyAppBlock?.invoke()
            }
        }
    }
}
