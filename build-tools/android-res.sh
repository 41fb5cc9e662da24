#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into <build>/aar, puts their classes into <build>/classes,
# and runs Debian's aapt over the app's resources and theirs: R for every package, the
# resource package <build>/resources.ap_, and the test_config.properties Robolectric reads.
set -euo pipefail
BASE="$1"
B="$2"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$B/classes" "$B/generated-sources/r" "$B/test-classes/com/android/tools"
packages="com.melbevan:com.fenrelia.bscanner"
res_dirs=(-S "$BASE/src/main/res")
for aar in "$B"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  out="$B/aar-x/$name"
  if [ ! -d "$out" ]; then
    mkdir -p "$out"
    unzip -q -o "$aar" -d "$out" 'classes.jar' 'res/*' 'AndroidManifest.xml' 2>/dev/null || true
    if [ -f "$out/classes.jar" ]; then
      unzip -q -o "$out/classes.jar" -d "$B/classes" -x 'META-INF/*'
    fi
  fi
  if [ -d "$out/res" ] && [ -n "$(ls -A "$out/res")" ]; then
    res_dirs+=(-S "$out/res")
    pkg=$(grep -o 'package="[^"]*"' "$out/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    packages="$packages:$pkg"
  fi
done
aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" "${res_dirs[@]}" \
  --extra-packages "$packages" -I "$FRAMEWORK" \
  -J "$B/generated-sources/r" -F "$B/resources.ap_"
cat > "$B/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$B/resources.ap_
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_custom_package=com.melbevan.slzl
EOF
