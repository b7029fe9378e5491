#!/usr/bin/env bash
# Turns the AARs that Maven copied into <target>/aar-files into what javac and
# Robolectric need, with Debian's aapt (v1) and framework-res.apk (API 29):
#   <target>/aar-classes/           every AAR's classes.jar (and libs/*.jar), unpacked
#   <target>/generated-sources/r/   R.java for the app package and every AAR package
#   <target>/resources.ap_          the app's compiled resources and src/main/assets (binary resource mode)
#   <test-classes>/com/android/tools/test_config.properties   tells Robolectric about them
# Usage: android-res.sh <target dir> <AndroidManifest.xml> <res dir> <test-classes dir> [<more app packages, a:b>]
# Needs: bash, unzip, sed, awk, aapt (apt-get install -y aapt android-framework-res unzip)
set -euo pipefail
target=$1 manifest=$2 appres=$3 testout=$4 morepkgs=${5:-}
fw=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
aars=$target/aars classes=$target/aar-classes rdir=$target/generated-sources/r apk=$target/resources.ap_

rm -rf "$aars" "$classes" "$rdir" "$apk"
mkdir -p "$aars" "$classes" "$rdir" "$testout/com/android/tools"

packages=() resargs=()
for f in "$target"/aar-files/*.aar; do
  [ -f "$f" ] || continue
  d=$aars/$(basename "$f" .aar)
  rc=0; unzip -qo "$f" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' -d "$d" 2>/dev/null || rc=$?
  [ "$rc" = 0 ] || [ "$rc" = 11 ] || { echo "unzip $f failed ($rc)" >&2; exit 1; }  # 11: no libs/ or res/
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$classes"
  done
  [ -n "$(ls -A "$d/res" 2>/dev/null)" ] || continue   # no resources: no R class needed
  case $(basename "$f") in com.android.support.*) continue ;; esac  # pre-AndroidX classes only: their attrs clash with androidx.core's
  packages+=("$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")

  # --- make aapt2-era AAR resources acceptable to aapt v1 / API 29 ---
  # variants for API 30+ (values-v31: dynamic colors) name framework resources API 29 lacks
  find "$d/res" -maxdepth 1 -type d -regex '.*-v3[0-9]' -exec rm -rf {} +
  # <macro> (aapt2 only; material 1.9.0 has them): inline every @macro/name, then drop the definitions
  if grep -q '<macro ' "$d"/res/values/*.xml 2>/dev/null; then
    macros=$(mktemp)
    grep -ho '<macro name="[^"]*">[^<]*</macro>' "$d"/res/values*/*.xml |
      sed 's|<macro name="\([^"]*\)">\([^<]*\)</macro>|\1\t\2|' > "$macros"
    sed -i 's|<macro name="[^"]*">[^<]*</macro>||g' "$d"/res/values*/*.xml
    grep -rlZ '@macro/' "$d/res" | while IFS= read -r -d '' x; do
      awk -F'\t' 'NR == FNR { m[$1] = $2; next }
        { out = ""; s = $0
          while (match(s, /@macro\/[A-Za-z0-9_]+/)) { n = substr(s, RSTART + 7, RLENGTH - 7)
            out = out substr(s, 1, RSTART - 1) ((n in m) ? m[n] : "@macro/" n); s = substr(s, RSTART + RLENGTH) }
          print out s }' "$macros" "$x" > "$x.tmp" && mv "$x.tmp" "$x"
    done
    rm -f "$macros"
  fi
  sed -i -E \
    -e 's/<id name=/<item type="id" name=/g' \
    -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
    -e 's|<attr name="android:lStar"/>|<attr name="android_lStar" format="float"/>|g' \
    -e 's|<dimen name="([^"]*)">([^<]*%)</dimen>|<item name="\1" type="dimen">\2</item>|g' \
    "$d"/res/values*/*.xml
  # a forward @id/x before its @+id/x in the same layout
  find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's|"@id/|"@+id/|g' {} +
  resargs+=(-S "$d/res")
done

extra=$(printf '%s\n' "${packages[@]}" ${morepkgs//:/ } | sort -u | paste -sd: -)
assets=$(dirname "$manifest")/assets   # packed into the resource APK, where getAssets() reads them
aapt package -f -m --auto-add-overlay \
  -M "$manifest" -I "$fw" -S "$appres" "${resargs[@]}" -A "$assets" \
  --extra-packages "$extra" -J "$rdir" -F "$apk"

app=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$manifest" | head -1)
cat > "$testout/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$(realpath "$manifest")
android_resource_apk=$(realpath "$apk")
android_custom_package=$app
EOF
echo "android-res.sh: $(ls "$target"/aar-files/ | grep -c '\.aar$') AARs, R classes for $app and ${#packages[@]} AAR packages with resources, $apk"
