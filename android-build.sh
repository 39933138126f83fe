#!/usr/bin/env bash
# Android steps that Maven has no plug-in for, run by pom.xml in generate-sources:
# AAR classes onto the class path, R and the resources apk from aapt, the native stand-ins from gcc,
# and Robolectric's test_config.properties.
#   usage: android-build.sh <target dir> <java.home>
set -euo pipefail
cd "$(dirname "$0")"
target=$1
java_home=$2
framework=/usr/share/android-framework-res/framework-res.apk

if ! command -v aapt >/dev/null || ! command -v gcc >/dev/null || [ ! -f "$framework" ]; then
    apt-get update -qq && apt-get install -y -qq aapt android-framework-res gcc >/dev/null
fi

# AAR classes: each classes.jar (and libs/*.jar) into the class path; Robolectric's own monitor AAR
# goes to the test classes.
mkdir -p "$target/classes" "$target/test-classes" "$target/aar-res"
res_args=()
packages=()
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    out="$target/classes"
    case "$name" in monitor-*) out="$target/test-classes" ;; esac
    work="$target/aar-unpacked/$name"
    rm -rf "$work" && mkdir -p "$work"
    unzip -q -o "$aar" -d "$work"
    for jar in "$work"/classes.jar "$work"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
    done
    # Resources that the library's own R refers to, rewritten from aapt2's syntax to aapt's. AndroidX
    # appcompat's and fragment's clash with the support library's, and no job here uses their R.
    case "$name" in appcompat-1.*|appcompat-resources-*|fragment-*|monitor-*|espresso-*) continue ;; esac
    if [ -d "$work/res" ] && [ -n "$(find "$work/res" -name '*.xml' -print -quit)" ]; then
        find "$work/res" -name '*.xml' -exec sed -i -e '/<attr name="android:lStar"\/>/d' \
            -e 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g' {} +
        res_args+=(-S "$work/res")
        packages+=("$(grep -o 'package="[^"]*"' "$work/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done

# R for the project (in BuildConfig's package), the stand-ins and the libraries; the resources apk
# that Robolectric loads (resources, assets, manifest and its meta-data).
gen="$target/generated-sources/aapt"
mkdir -p "$gen"
extra=$(IFS=:; echo "com.google.android.vending.expansion.downloader:${packages[*]}")
aapt package -f -m --auto-add-overlay --custom-package com.zenrezo.caveonline.cn --extra-packages "$extra" \
    -M src/main/AndroidManifest.xml -S src/main/res -S stubs/res "${res_args[@]}" -A src/main/assets \
    -I "$framework" -J "$gen" -F "$target/resources.ap_" > "$target/aapt.log" 2>&1 || { cat "$target/aapt.log"; exit 1; }

mkdir -p "$target/classes/com/android/tools"
cat > "$target/classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
EOF

# The game's native library and the voice-chat libraries that SplashActivity loads: stand-ins.
mkdir -p "$target/native"
cc_args=(-shared -fPIC -I"$java_home/include" -I"$java_home/include/linux")
gcc "${cc_args[@]}" -o "$target/native/libcocos2dlua.so" stubs/native/cocos2dlua.c
gcc "${cc_args[@]}" -o "$target/native/libagora-rtc-sdk.so" stubs/native/agora.c
for lib in agora-fdkaac agora-mpg123 agora-soundtouch; do
    gcc -shared -fPIC -x c -o "$target/native/lib$lib.so" /dev/null
done
