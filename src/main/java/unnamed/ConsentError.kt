package unnamed

import com.google.android.ump.FormError

/**
 * The consent service's form error (errorCode, message).
 */
typealias ConsentError = FormError
