#!/bin/bash
# Run by Maven in generate-sources: unpacks the AARs that Maven copied to target/aars, puts their
# classes on the class path, makes R and the resources apk with aapt from the app's res and theirs,
# and writes the test config by which Robolectric finds them.
set -e
cd "$(dirname "$0")"
T=$PWD/target
res=()
pkgs=()
for aar in "$T"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    d=$T/aar/$name
    rm -rf "$d" && mkdir -p "$d" && (cd "$d" && unzip -qo "$aar")
    case $name in androidx.test*) out=$T/test-libs ;; *) out=$T/classes ;; esac
    mkdir -p "$out"
    if [ -f "$d/classes.jar" ]; then (cd "$out" && unzip -qo "$d/classes.jar"); fi
    if [ -d "$d/res" ]; then
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
mkdir -p "$T/generated-sources/r" "$T/assets" "$T/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -I /usr/share/android-framework-res/framework-res.apk \
    -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$T/assets
android_custom_package=video.status.videostatus2018
EOF
