#!/usr/bin/env bash
# Run by Maven (generate-sources) in target/: unpacks the AARs onto the class paths, takes the
# apklib's CirclePageIndicator (jetified, as Jetifier would) and has aapt make R and the resource
# package that Robolectric reads. Arguments: project folder, framework-res.apk, application id.
set -eo pipefail
base=$1 framework=$2 appId=$3
mkdir -p classes test-classes/com/android/tools generated-sources/r generated-sources/vpi/com/viewpagerindicator vpi-res/values
pkgs=com.viewpagerindicator res="-S vpi-res"
for a in aars/*.aar; do
  d=${a%.aar}; rm -rf "$d"; unzip -qo "$a" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d classes -x 'META-INF/*'; fi
  if [ -d "$d/res" ]; then
    find "$d/res" -name '*.xml' -exec sed -i -E 's#<id name=#<item type="id" name=#g' {} +
    res="$res -S $d/res"
    pkgs="$pkgs:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)"
  fi
done
for a in test-aars/*.aar; do
  unzip -qo "$a" classes.jar -d "${a%.aar}" && unzip -qo "${a%.aar}/classes.jar" -d test-classes -x 'META-INF/*'
done
rm -rf vpi; unzip -qo aars/library-*.apklib -d vpi
for f in CirclePageIndicator PageIndicator; do
  sed -e 's/android\.support\.v4\.view\.ViewPager/androidx.viewpager.widget.ViewPager/' \
      -e 's/android\.support\.v4\.view\.\(MotionEventCompat\|ViewConfigurationCompat\)/androidx.core.view.\1/' \
      "vpi/src/com/viewpagerindicator/$f.java" > "generated-sources/vpi/com/viewpagerindicator/$f.java"
done
find vpi/res/values -name '*.xml' ! -name vpi__styles.xml -exec cp {} vpi-res/values/ \;
aapt package -f -m -M AndroidManifest.xml -S "$base/src/main/res" $res --auto-add-overlay \
  --extra-packages "$pkgs" -I "$framework" -J generated-sources/r -F resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n' \
  "$PWD/resources.ap_" "$PWD/AndroidManifest.xml" "$appId" > test-classes/com/android/tools/test_config.properties
