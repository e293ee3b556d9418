#!/usr/bin/env bash
# Unpacks the AAR dependencies onto the class path and makes R (and the resources apk Robolectric reads) with aapt.
set -e
t=${1:-target}
mkdir -p $t/classes $t/generated-sources/r
for a in $t/aars/*.aar; do
  d=$t/aar/$(basename "$a" .aar); mkdir -p "$d"; unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes
  # aapt 1 does not know the <id name="x"/> form that AARs ship
  [ -f "$d/res/values/values.xml" ] && sed -i 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g' "$d/res/values/values.xml"
done
res=""; pkgs=""
for d in $t/aar/*/; do [ -d "$d/res" ] || continue; res="$res -S $d/res"
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"; done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  --extra-packages "${pkgs#:}" -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r -F $t/resources.ap_
