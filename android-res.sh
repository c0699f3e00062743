#!/usr/bin/env bash
# Run by Maven (pom.xml, generate-sources) after the AARs are copied to target/aar:
# unpacks each AAR's classes into target/classes (test-only ones into target/test-classes),
# makes the resource table target/app.ap_ with Debian's aapt from src/main/res and the
# AARs' res, writes an R class for each library package, and Robolectric's test config.
set -euo pipefail
cd "$(dirname "$0")"
t=target
rm -rf "$t/aar/x" "$t/aar/r" "$t/generated-sources/aapt"
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/aar/r" "$t/aar/x"
res=() pkgs=()
for aar in "$t"/aar/all/*.aar; do
    name=$(basename "$aar")
    dir=$t/aar/x/${name%.aar}
    unzip -qo "$aar" -d "$dir"
    dest=$t/test-classes
    if [ -e "$t/aar/main/$name" ]; then
        dest=$t/classes
        if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
        if [ -s "$dir/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"); fi
    fi
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$dest"; fi
done
aapt package -f --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -F "$t/app.ap_" -J "$t/aar/r"
# The app's own R is the committed src/main/java/.../R.java; the generated one only lends its ids.
for pkg in $(printf '%s\n' "${pkgs[@]}" | sort -u); do
    mkdir -p "$t/generated-sources/aapt/${pkg//.//}"
    sed "s/^package .*;/package $pkg;/" "$t/aar/r/R.java" > "$t/generated-sources/aapt/${pkg//.//}/R.java"
done
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$t/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.NorvaRo.accelerator.app
PROPS
