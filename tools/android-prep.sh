#!/bin/sh
# Called by the pom (exec-maven-plugin, generate-sources) after maven-dependency-plugin copied
# every AAR to target/aar/<groupId>.<artifactId>.aar. Needs: unzip, aapt, aapt2, android-framework-res.
#  1. unzips each AAR, and its classes.jar (+ libs/*.jar) into target/classes (on the compile and test class path)
#  2. aapt2 compile + link: src/main/res over every AAR's res -> target/resources.ap_ (for Robolectric)
#     and R.java for the app package and for each AAR package that has an R.txt -> target/generated-sources/r
#  3. writes com/android/tools/test_config.properties for Robolectric's binary resources mode
# Args: <basedir> <build dir> <framework-res.apk> [own packages that get an R too, ':'-separated]
set -eu
BASE=$1; OUT=$2; FW=$3; OWN=${4:-}
AAR=$OUT/aar; CLASSES=$OUT/classes; GEN=$OUT/generated-sources/r; FLAT=$OUT/res-flat
rm -rf "$GEN" "$FLAT"; mkdir -p "$CLASSES" "$GEN" "$FLAT" "$OUT/test-classes/com/android/tools"

# Debian 12's framework-res.apk is API 29; androidx.core >= 1.7 refers to android:attr/lStar (API 31).
# If it is missing, a tiny stub "android" package (aapt -x gives package id 0x01) supplies it at its real id.
INCLUDES="-I $FW"
if ! unzip -p "$FW" resources.arsc | grep -aq lStar; then
  STUB=$OUT/android-stub; mkdir -p "$STUB/res/values"
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$STUB/AndroidManifest.xml"
  echo '<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>' > "$STUB/res/values/attrs.xml"
  aapt package -f -x -M "$STUB/AndroidManifest.xml" -S "$STUB/res" -F "$STUB/stub.apk"
  INCLUDES="$INCLUDES -I $STUB/stub.apk"
fi

OVERLAYS=""; PKGS=""
for a in "$AAR"/*.aar; do
  d=${a%.aar}; n=$(basename "$d")
  [ -d "$d" ] || { mkdir -p "$d"; unzip -qo "$a" -d "$d"; }
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && { unzip -qn "$j" -d "$CLASSES" || [ $? -le 1 ]; }   # 1 = warnings only (e.g. empty jar)
  done
  if [ -d "$d/res" ]; then
    aapt2 compile --dir "$d/res" -o "$FLAT/$n.zip"
    OVERLAYS="$OVERLAYS -R $FLAT/$n.zip"
  fi
  if [ -s "$d/R.txt" ]; then   # the AAR's code uses <its package>.R
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
    PKGS="$PKGS${PKGS:+:}$p"
  fi
done
PKGS="$PKGS${OWN:+:$OWN}"
aapt2 compile --dir "$BASE/src/main/res" -o "$FLAT/app.zip"
# overlay semantics: the last -R wins, so the app's own resources go last;
# Debian's aapt2 predates the manifest's <queries> (API 30), so its manifest check only warns
aapt2 link -o "$OUT/resources.ap_" $INCLUDES --warn-manifest-validation \
  --manifest "$BASE/src/main/AndroidManifest.xml" --java "$GEN" \
  --auto-add-overlay ${PKGS:+--extra-packages $PKGS} -A "$BASE/src/main/assets" $OVERLAYS -R "$FLAT/app.zip"

cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
PROPS
