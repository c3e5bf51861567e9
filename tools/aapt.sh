#!/bin/bash
# Run by exec-maven-plugin (generate-sources) after dependency:copy-dependencies put the AARs in target/aar/{main,test}.
# Args: app package, jetifier class path, names of AARs (file name without .aar) to jetify.
# Unpacks each AAR's classes into target/classes (test-scope AARs: target/test-classes), runs aapt v1 once to make R.java
# for the app and every library package plus target/resources.ap_, and writes Robolectric's test_config.properties.
set -euo pipefail
pkg=$1; jcp=$2; shift 2; jetify=" $* "
T=target; FW=/usr/share/android-framework-res/framework-res.apk; stamp=$T/aar/.done
if [ -f $stamp ] && [ -z "$(find pom.xml tools/aapt.sh src/main/AndroidManifest.xml src/main/res src/main/assets -newer $stamp | head -1)" ]; then
  rm -rf $T/aar/main $T/aar/test; exit 0        # nothing changed: keep R.java untouched so javac has nothing to do
fi
res=(); pkgs=()
for scope in main test; do
  cls=$T/classes; [ $scope = test ] && cls=$T/test-classes
  mkdir -p $cls $T/aar/x
  for aar in $T/aar/$scope/*.aar; do
    [ -e "$aar" ] || continue
    n=$(basename "$aar" .aar); d=$T/aar/x/$n
    if [ ! -d "$d" ]; then
      if [[ $jetify == *" $n "* ]]; then java -cp "$jcp" tools/Jetify.java "$aar" "$d.aar"; aar=$d.aar; fi
      unzip -qo "$aar" -d "$d"
      # AARs built by AGP >= 4.1 write <id name=".."/>, which aapt v1 rejects
      [ -d "$d/res" ] && find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item name="\1" type="id"/>#g' {} +
    fi
    unzip -qo "$d/classes.jar" -d $cls -x 'META-INF/*'
    for j in "$d"/libs/*.jar; do [ -e "$j" ] && unzip -qo "$j" -d $cls -x 'META-INF/*'; done
    [ $scope = main ] || continue
    [ -n "$(ls -A "$d/res" 2>/dev/null)" ] && res+=(-S "$d/res")
    [ -s "$d/R.txt" ] && pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1))
  done
done
rm -rf $T/aar/main $T/aar/test   # copy-dependencies copies the current set again next build: no stale versions
mkdir -p $T/generated-sources/r $T/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I $FW -J $T/generated-sources/r -F $T/resources.ap_ \
  --custom-package $pkg --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$pkg
P
touch $stamp
