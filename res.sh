#!/bin/sh
# Run by the pom (exec-maven-plugin, generate-sources) after maven-dependency-plugin copied every AAR
# (transitive too) to target/aar/<scope>/. Main AARs: res/ goes to aapt, classes.jar is unpacked into
# target/classes. Test AARs (androidx.test:monitor, which Robolectric needs): classes.jar into target/test-classes.
# aapt v1 writes R.java for the app and for every AAR's package, and the resources apk Robolectric loads.
set -eu
cd "$(dirname "$0")"
res="-S src/main/res" pkgs=""
for aar in target/aar/compile/*.aar target/aar/runtime/*.aar; do
  [ -f "$aar" ] || continue
  d=${aar%.aar}
  rm -rf "$d" && unzip -qo "$aar" -d "$d"
  unzip -qo "$d/classes.jar" -d target/classes
  if [ -d "$d/res" ]; then res="$res -S $d/res"; fi
  pkgs="$pkgs $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
for aar in target/aar/test/*.aar; do
  [ -f "$aar" ] || continue
  unzip -qo "$aar" classes.jar -d "${aar%.aar}"
  unzip -qo "${aar%.aar}/classes.jar" -d target/test-classes
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $res \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/resources.ap_ \
  --extra-packages "$(echo $pkgs | tr ' ' '\n' | sort -u | paste -sd: -)"
