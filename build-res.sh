#!/usr/bin/env bash
# Run by Maven (antrun, generate-sources) with jarjar's class path as $1. Unpacks each AAR that
# Maven copied into target/aar, rewrites play-services from AndroidX onto the support library,
# puts the AARs' classes into target/classes and makes R and the resources apk with Debian's aapt.
set -euo pipefail
t=target
printf 'rule %s\n' 'androidx.annotation.** android.support.annotation.@1' \
  'androidx.collection.** android.support.v4.util.@1' 'androidx.core.app.** android.support.v4.app.@1' \
  'androidx.core.os.** android.support.v4.os.@1' 'androidx.fragment.app.** android.support.v4.app.@1' \
  'androidx.core.graphics.drawable.** android.support.v4.graphics.drawable.@1' > $t/jarjar.rules
res=() packages=()
for aar in $t/aar/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  jar=$dir/classes.jar
  case $dir in
    */com.google.android.gms.*)
      java -cp "$1" org.pantsbuild.jarjar.Main process $t/jarjar.rules "$jar" "$dir/support.jar"
      jar=$dir/support.jar ;;
  esac
  for j in "$jar" "$dir"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d $t/classes -x 'META-INF/*'
  done
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
mkdir -p $t/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -A src/main/assets -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -J $t/generated-sources/r -F $t/resources.ap_
