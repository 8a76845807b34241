#!/bin/sh
# Called by exec-maven-plugin in generate-sources. $1 = ${project.basedir}
# Input : target/aars/main/*.aar and target/aars/test/*.aar (copied by maven-dependency-plugin copy-dependencies)
# Output: target/classes (+ test-classes) with AAR classes.jar/libs/*.jar contents,
#         target/generated-sources/r (R.java for app + every library package),
#         target/aapt/resources.ap_ (binary resources for Robolectric), target/aapt/R.txt
set -eu
B=$(cd "$1" && pwd)
T=${2:-$B/target}
FW=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
GEN=$T/generated-sources/r
OUT=$T/aapt
rm -rf "$GEN" "$OUT"; mkdir -p "$GEN" "$OUT" "$T/classes" "$T/test-classes"

explode() { # $1 = aar dir, $2 = destination classes dir
  for j in "$1"/classes.jar "$1"/libs/*.jar; do
    [ -f "$j" ] || continue
    # Pre-AndroidX library (e.g. SmartRefreshLayout kernel 2.x): Gradle would jetify it; we do it here.
    case "$(basename "$1")" in androidx.*) ;; *)
      if unzip -p "$j" '*.class' | grep -aq 'android/support/'; then
        java "$B/tools/Jetify.java" "$j" "$j.jetified" && mv "$j.jetified" "$j"
      fi ;;
    esac
    (cd "$2" && unzip -qo "$j" -x 'META-INF/MANIFEST.MF' 'module-info.class' 'META-INF/versions/*' 2>/dev/null || [ $? -eq 11 ])
  done
}

unpack() { # $1 = dir with *.aar -> $1/x/<name>/
  rm -rf "$1/x"; mkdir -p "$1/x"
  for a in "$1"/*.aar; do [ -f "$a" ] && unzip -qo "$a" -d "$1/x/$(basename "$a" .aar)"; done
  # aapt1 does not know the aapt2 shorthand <id name="x"/>; rewrite it to <item type="id" name="x"/>
  find "$1/x" -path '*/res/values*/*.xml' -exec sed -i 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
  return 0
}
unpack "$T/aars/main"; [ -d "$T/aars/test" ] && unpack "$T/aars/test"

RES=""; PKGS=""
for d in "$T"/aars/main/x/*/; do
  d=${d%/}
  explode "$d" "$T/classes"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES="$RES -S $d/res"; fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && PKGS="$PKGS:$p"
done
if [ -d "$T/aars/test" ]; then
  for d in "$T"/aars/test/x/*/; do explode "${d%/}" "$T/test-classes"; done
fi
PKGS=$(echo "$PKGS" | tr ':' '\n' | grep -v '^$' | sort -u | grep -vx 'com.xt.wifi.intelligence' | paste -sd: -)

# App res first (highest priority), then library res; --auto-add-overlay lets libraries add new names.
set -x
aapt package -f --auto-add-overlay \
  -M "$B/src/main/AndroidManifest.xml" \
  -A "$B/src/main/assets" \
  -S "$B/src/main/res" $RES \
  -I "$FW" \
  --min-sdk-version 21 --target-sdk-version 29 \
  --extra-packages "$PKGS" \
  -m -J "$GEN" --output-text-symbols "$OUT" \
  -F "$OUT/resources.ap_"
