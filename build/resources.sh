#!/usr/bin/env bash
# Unpacks the AAR dependencies, links all resources with Debian's aapt and writes the R classes.
# Called by pom.xml (generate-sources) with the framework-res.apk path; see BUILD notes in the README.
set -euo pipefail
FW=$1
T=target
APP_PKG=com.melviria.nexus7tester
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/generated-sources/r" "$T/classes" "$T/test-classes"

# unpack every AAR: main ones into classes, test-only ones into test-classes
unpack() { # aar file, classes dir
  local n; n=$(basename "$1" .aar)
  [ -d "$T/aar/$n" ] && return 0
  mkdir -p "$T/aar/$n"; unzip -q -o "$1" -d "$T/aar/$n"
  for j in "$T/aar/$n/classes.jar" "$T/aar/$n"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$2" -x 'META-INF/MANIFEST.MF'
  done
  return 0
}
for a in "$T"/aar-files/main/*.aar; do unpack "$a" "$T/classes"; done
for a in "$T"/aar-files/test/*.aar; do unpack "$a" "$T/test-classes"; done

# three things in these res folders that aapt v1 rejects
for r in "$T"/aar/*/res; do
  find "$r" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name=#<item type="id" name=#g' -e 's#</id>#</item>#g' \
    -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
  find "$r" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
done

pkgs=()
res_args=(-S src/main/res)
for d in "$T"/aar/*/; do
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done

aapt package -f -m --auto-add-overlay --min-sdk-version 21 --target-sdk-version 34 \
  -M src/main/AndroidManifest.xml -I "$FW" "${res_args[@]}" \
  -J "$T/generated-sources/r" --extra-packages com.norlebex.bannerads:com.norlebex.baseutils:com.norlebex.moreapps:unnamed \
  -F "$T/resources.ap_"

# each library's R is an empty subclass of the app's R: field reads resolve up to the app's ids
app_r="$T/generated-sources/r/${APP_PKG//.//}/R.java"
sed -i 's/public static final class/public static class/' "$app_r"
types=$(sed -n 's/^ *public static class \([a-z]*\) {.*/\1/p' "$app_r")
for p in $(printf '%s\n' "${pkgs[@]}" | sort -u); do
  case "$p" in $APP_PKG|com.norlebex.bannerads|com.norlebex.baseutils|unnamed) continue;; esac
  dir="$T/generated-sources/r/${p//.//}"; mkdir -p "$dir"
  {
    echo "package $p;"
    echo "public final class R {"
    for t in $types; do echo "  public static final class $t extends $APP_PKG.R.$t {}"; done
    echo "}"
  } > "$dir/R.java"
done
