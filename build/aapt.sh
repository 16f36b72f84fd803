#!/bin/sh
# Unpacks each aar (classes into target/classes, res/ for aapt), then runs Debian's aapt to make R
# for the app and every aar package, and the resource apk that Robolectric reads.
set -e
mkdir -p "$1/classes" "$1/generated-sources/r" "$1/test-classes/com/android/tools" "$1/aar-x"
T=$(cd "$1" && pwd)
RES="-S src/main/res"
PKGS="com.telsanex.v5:com.telsanex.basemodule:com.telsanex.core:com.telsanex.networkmodule:com.telsanex.uimodule"
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar-x/$name"
  if [ ! -f "$dir/AndroidManifest.xml" ]; then
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
  fi
  if [ -f "$dir/classes.jar" ]; then
    (cd "$T/classes" && jar xf "$dir/classes.jar")
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls "$dir/res")" ]; then
    RES="$RES -S $dir/res"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && PKGS="$PKGS:$pkg"
  fi
done
# aars that only the tests use (androidx.test for Robolectric): their classes go to test-classes
mkdir -p "$T/test-classes"
for aar in "$T"/test-aars/*.aar; do
  [ -f "$aar" ] || continue
  [ -f "$T/aars/$(basename "$aar")" ] && continue
  dir="$T/aar-x/test-$(basename "$aar" .aar)"
  if [ ! -f "$dir/AndroidManifest.xml" ]; then
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
  fi
  [ -f "$dir/classes.jar" ] && (cd "$T/test-classes" && jar xf "$dir/classes.jar")
done
rm -rf "$T/classes/META-INF" "$T/test-classes/META-INF"
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $RES -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/app.ap_" --extra-packages "$PKGS"
find "$T/generated-sources/r" -name Manifest.java -delete
echo "aapt: R generated for com.telsanex.v3:$PKGS"
B=$(pwd)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/app.ap_
android_custom_package=com.telsanex.v3
PROPS
