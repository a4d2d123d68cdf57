#!/usr/bin/env bash
# Fetches the libraries in libs.txt (AARs too, which Maven puts on no class path), unpacks their
# classes into target/classes, makes R with Debian's aapt 1 and writes Robolectric's test config.
set -euo pipefail
cd "$(dirname "$0")"
T=target
if [ ! -f $T/libs.done ] || [ libs.txt -nt $T/libs.done ]; then
  rm -rf $T/libs $T/aar && mkdir -p $T/libs $T/aar $T/classes
  {
    echo '<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
    echo '<groupId>local</groupId><artifactId>libs</artifactId><version>1</version><dependencies>'
    while IFS=: read -r g a v t c; do
      echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>$t</type>${c:+<classifier>$c</classifier>}<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
    done < libs.txt
    echo '</dependencies></project>'
  } > $T/libs/pom.xml
  mvn -q -B -f $T/libs/pom.xml org.apache.maven.plugins:maven-dependency-plugin:3.6.1:copy-dependencies -Dmdep.prependGroupId=true -DoutputDirectory=files
  for f in $T/libs/files/*; do
    n=$(basename "${f%.*}")
    if [[ $f == *.aar ]]; then
      unzip -qo "$f" -d $T/aar/$n
      for j in $T/aar/$n/classes.jar $T/aar/$n/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d $T/classes
      done
    else
      unzip -qo "$f" -d $T/classes
    fi
  done
  # Service files of several libraries would overwrite each other: join them.
  rm -rf $T/classes/META-INF/services && mkdir -p $T/classes/META-INF/services
  for j in $T/libs/files/*.jar $T/aar/*/classes.jar; do
    for s in $(unzip -Z1 "$j" 'META-INF/services/*' 2>/dev/null | grep -v '/$'); do
      unzip -p "$j" "$s" >> $T/classes/$s; echo >> $T/classes/$s
    done
  done
  # aapt 1 reads some aapt2-era library resources only once they are rewritten.
  find $T/aar -path '*/res/values*/*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
    -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' {} +
  find $T/aar -path '*/res/*/*.xml' ! -path '*/res/values*' -exec sed -i 's#="@id/#="@+id/#g' {} +
  touch $T/libs.done
fi
res=() pkgs=com.romantic.wlove
for d in $T/aar/*/; do
  if [ -d $d/res ] && [ -n "$(ls -A $d/res)" ] || [ -s $d/R.txt ]; then
    [ -d $d/res ] && res+=(-S $d/res)
    pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
  fi
done
mkdir -p $T/generated-sources/r $T/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r --extra-packages $pkgs -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.lanvedor.lovequotes
EOF
