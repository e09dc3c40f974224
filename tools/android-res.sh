#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes onto the class path, res/ into the resource build) and
# compiles all resources with Debian's aapt into the resource package Robolectric reads, plus R.java
# for the manifest package, the other R packages the code imports and every AAR's package.
set -euo pipefail
t=$(realpath --relative-to=. "${1:-target}")
rm -rf $t/aar-x $t/generated-sources/r && mkdir -p $t/aar-x $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
res_args=() pkgs=(com.quanodex.baishi.work com.prileria.layouts com.mivarel.localalbumlibrary io.github.valvanex.imgselector android.support.v4)
for aar in $t/aar/*.aar; do
  n=$(basename "$aar" .aar); d=$t/aar-x/$n; mkdir -p $d; unzip -q -o "$aar" -d $d
  [ -f $d/classes.jar ] && unzip -q -o $d/classes.jar -d $t/classes
  for j in $d/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $t/classes; done
  if [ -d $d/res ] && [ -n "$(ls -A $d/res)" ]; then
    res_args+=(-S $d/res)
    p=$(grep -oE 'package="[^"]+"' $d/AndroidManifest.xml | head -1 | cut -d'"' -f2); pkgs+=($p)
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
  --extra-packages "$extra" -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.quanodex.platform.work
P
