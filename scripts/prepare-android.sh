#!/usr/bin/env bash
# Run by Maven (antrun, generate-sources): puts the AARs' classes on the class path and makes R
# and the resource package with aapt, as ../shared/ANDROID-BUILD.md describes.
# Arguments: the project's folder, its target folder, the framework-res.apk to link against.
set -e
base=$1 target=$2 framework=$3
cd "$target"
mkdir -p classes test-classes/com/android/tools generated-sources/r
cd aar
for a in *.aar; do
  d=${a%.aar}
  rm -rf "$d" && mkdir "$d"
  (cd "$d" && unzip -qo "../$a")
  if [ -f "$d/classes.jar" ]; then (cd ../classes && unzip -qo "../aar/$d/classes.jar" -x 'META-INF/*'); fi
done
cd ..
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
  -S aar/com.android.support.appcompat-v7/res \
  -S aar/com.android.support.support-compat/res \
  -S aar/com.android.support.coordinatorlayout/res \
  --extra-packages android.support.v7.appcompat:android.support.compat:android.support.coordinatorlayout \
  -I "$framework" -J generated-sources/r -F resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.calvevex.flowsensor\n' \
  "$base/src/main/AndroidManifest.xml" "$target/resources.ap_" > test-classes/com/android/tools/test_config.properties
