#!/usr/bin/env bash
# Links all resources with Debian's aapt for Robolectric; puts the AARs' classes on the class path.
set -e
cd target
cap=../node_modules/@capacitor/android/capacitor/src/main
mkdir -p gen classes
res=() pkgs=
for a in dependency/*.aar; do
  d=lib/$(basename $a .aar) && mkdir -p $d/res && (cd $d && jar xf ../../$a)
  (cd classes && jar xf ../$d/classes.jar)
  pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
  res+=(-S $d/res)
done
# Debian's aapt knows neither <id> elements nor android:lStar.
sed -i 's/<id name=/<item type="id" name=/; /"android:lStar"/d' $(grep -rl '<id \|lStar' lib)
aapt package -f --auto-add-overlay -M ../src/main/AndroidManifest.xml -S $cap/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -A ../src/main/assets -A $cap/assets \
  -F res.apk -m -J gen --custom-package com.getcapacitor.android --extra-packages ${pkgs#:}
