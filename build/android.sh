#!/usr/bin/env bash
# Build step that Maven can't do for Android: each AAR's classes onto the class path (old support-library AARs
# jetified first), R classes from src/main/res and the libraries' res/ through Debian's aapt, and the resource file
# that Robolectric reads. Called by pom.xml at generate-sources with the project folder and jetifier's class path.
set -euo pipefail
base=$1; jetcp=$2; t=$base/target
rm -rf "$t/aar"; mkdir -p "$t/aar" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=()
unpack() { # aar, class folder
  local f=$1 n; n=$(basename "$1" .aar)
  case $n in com.mcxiaoke.viewpagerindicator.*|com.github.castorflex.*)
    java -cp "$jetcp" "$base/build/Jetify.java" "$f" "$t/aar/$n-jetified.aar"; f=$t/aar/$n-jetified.aar;; esac
  local d=$t/aar/$n; mkdir -p "$d"; unzip -qo "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$2"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2"; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # this aapt reads ids only in the older form <item type="id" .../>, and its framework lacks android:lStar
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
      -e '/<attr name="android:lStar"/d' {} +
    res+=(-S "$d/res")
  fi
}
for f in "$t"/aars/*.aar; do unpack "$f" "$t/classes"; done
for f in "$t"/test-aars/*.aar; do [ -f "$f" ] && unpack "$f" "$t/test-classes"; done
extra=androidx.activity:androidx.coordinatorlayout:androidx.core:androidx.customview.poolingcontainer:androidx.fragment
extra=$extra:androidx.lifecycle.runtime:androidx.lifecycle.viewmodel:androidx.media:androidx.recyclerview:androidx.savedstate
extra=$extra:androidx.startup:com.google.android.gms.base:com.google.android.gms.common:com.google.zxing.client.android
extra=$extra:com.viewpagerindicator:pt.inm.inmhockeykit.android
aapt package -f -m --auto-add-overlay --extra-packages "$extra" -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res[@]}" -A "$base/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=pt.inm.jscml
PROPS
