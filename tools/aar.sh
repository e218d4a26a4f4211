#!/usr/bin/env bash
# Build step (Maven's generate-sources): unpacks the AAR dependencies that Maven copied to target/aar,
# puts their classes into target/classes, and has aapt make R and target/resources.ap_ from the app's
# and the libraries' resources. Each library package gets an R whose classes extend the app's.
set -e
cd "$(dirname "$0")/.."
T=target
R=$T/generated-sources/r
rm -rf $T/aar-x $R
mkdir -p $T/classes $T/aar-x $R
res=()
pkgs=()
for aar in $T/aar/*.aar; do
    d=$T/aar-x/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ ! -f "$jar" ] || unzip -qo "$jar" -d $T/classes
    done
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"/AndroidManifest.xml | head -1)")
    [ -d "$d"/res ] || continue
    find "$d"/res -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's/<id name=/<item type="id" name=/g' -e 's#</id>#</item>#g' \
        -e 's/(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"/\1/g' \
        -e 's/<attr format="[^"]*"[[:space:]]+(name="android:)/<attr \1/g' {} +
    find "$d"/res -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res+=(-S "$d"/res)
done
rm -rf $T/classes/META-INF $T/classes/module-info.class
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" -J $R -F $T/resources.ap_
app=$R/com/obdelin/tahminpro/R.java
sed -i 's/public static final class/public static class/' $app
for p in $(printf '%s\n' "${pkgs[@]}" | sort -u); do
    mkdir -p $R/"${p//.//}"
    {
        echo "package $p;"
        echo "public final class R {"
        sed -n 's/^ *public static class \([a-z_]*\) {.*/    public static final class \1 extends com.obdelin.tahminpro.R.\1 {}/p' $app
        echo "}"
    } > $R/"${p//.//}"/R.java
done
