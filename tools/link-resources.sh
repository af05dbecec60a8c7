#!/usr/bin/env bash
# Run by Maven in generate-sources: puts the AARs' classes on the class paths, links the app's and
# the AARs' resources with Debian's aapt (R classes into target/generated-sources/r), and tells
# Robolectric where the linked resources are.
set -e
cd "$(dirname "$0")/.."
top=$PWD
rm -rf target/aar/x target/generated-sources/r
mkdir -p target/aar/x target/classes target/test-classes/com/android/tools target/generated-sources/r target/android/assets
res=(-S src/main/res)
pkgs=()
for kind in main test; do
  out=target/classes
  [ $kind = test ] && out=target/test-classes
  for aar in target/aar/$kind/*.aar; do
    [ -f "$aar" ] || continue
    dir=target/aar/x/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      # exit code 1: only a warning, such as an empty jar
      [ -f "$jar" ] && { unzip -qo "$jar" -d $out || [ $? = 1 ]; }
    done
    if [ $kind = main ] && [ -d "$dir/res" ]; then
      # aapt v1 reads neither <id name="x"/> nor a format on an android: attr inside a styleable
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
      res+=(-S "$dir/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  done
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A target/android/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
  --custom-package com.teltatec --extra-packages "$extra" -F target/android/resources.ap_
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_assets=$top/target/android/assets
android_resource_apk=$top/target/android/resources.ap_
android_custom_package=com.teltatec
PROPS
