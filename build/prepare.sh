#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars, puts their classes into
# target/classes, and has Debian's aapt make R (target/generated-sources/r) and target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
top=$(pwd)
t=target
mkdir -p $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
res=()
pkgs=(com.hss01248.dialog)
for aar in $t/aars/*.aar; do
    d=$t/aars/unpacked/$(basename "$aar" .aar)
    if [ ! -d "$d" ]; then
        mkdir -p "$d"
        unzip -qo "$aar" -d "$d"
    fi
    skip=()
    # The Alipay SDK's PayTask is replaced by the stand-in in stubs/ (it waits for Alipay's servers):
    # its class is left out so that the stand-in's, compiled into target/classes, is the one loaded.
    case "$aar" in *alipaysdk-android*) skip=(-x 'com/alipay/sdk/app/PayTask.class') ;; esac
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes ${skip[@]+"${skip[@]}"}
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m -J $t/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets --auto-add-overlay --extra-packages "$extra" \
    -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$top/$t/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_custom_package=com.renlenor.winemall
PROPS
