#!/bin/bash
# Run by Maven (generate-sources): unpacks the AARs' classes into target/classes (test-scope AARs into
# target/test-classes), generates R with Debian's aapt from src/main/res, the manifest and the AARs' resources,
# and writes the test_config.properties that Robolectric reads.
set -e
t=target
S=""; P=""
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
for a in $t/aars/*.aar $t/test-aars/*.aar; do
  [ -f "$a" ] || continue
  d=${a%.aar}; mkdir -p $d; (cd $d && unzip -qo ../$(basename $a) classes.jar 'res/*' AndroidManifest.xml R.txt 2>/dev/null || true)
  case $a in $t/test-aars/*) out=$t/test-classes; continue_res=no ;; *) out=$t/classes; continue_res=yes ;; esac
  if [ -f $d/classes.jar ]; then (cd $out && unzip -qo ../../$d/classes.jar); fi
  [ $continue_res = yes ] || continue
  if [ -d "$d/res" ]; then S="$S -S $d/res"; fi
  if [ -s "$d/R.txt" ]; then P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"; fi
done
aapt package -f -m --auto-add-overlay -J $t/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${P#:} -F $t/resources.ap_
# com.bratetec.Manifest is kept by hand in src/main/java
rm -f $t/generated-sources/r/com/bratetec/Manifest.java
cat > $t/test-classes/com/android/tools/test_config.properties <<EOT
android_resource_apk=$(pwd)/$t/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=com.bratetec
EOT
