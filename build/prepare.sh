#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs, lets aapt make R and the
# resource apk, and compiles native-lib for this machine. Usage: prepare.sh <basedir>
set -euo pipefail
cd "$1"
t=target
mkdir -p $t/classes $t/test-classes $t/generated-sources/r $t/native $t/aars-x
# every AAR: classes to the class output (test AARs to the test output), res kept for aapt
pkgs=()
ress=()
for aar in $t/aars/*.aar $t/test-aars/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar); dir=$t/aars-x/$name
  rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
  out=$t/classes; case "$aar" in $t/test-aars/*) out=$t/test-classes ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
  done
  case "$aar" in $t/test-aars/*) continue ;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    ress+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${ress[@]}" --extra-packages "$extra" \
  -J $t/generated-sources/r -A src/main/assets -F $t/app.ap_
mkdir -p $t/test-classes/com/android/tools
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/app.ap_
android_custom_package=com.bralavo.alamjadschoolibb
PROPS
# native-lib for the machine it runs on
jh=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
g++ -O2 -shared -fPIC -I"$jh/include" -I"$jh/include/linux" \
  -o $t/native/libnative-lib.so src/main/cpp/native-lib.cpp
