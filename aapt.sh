#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs copied to target/aar, puts their classes on
# the class path, makes R for the app and its libraries with aapt, tells Robolectric where the
# manifest and resources are, and makes the stand-in server's certificate.
set -euo pipefail
cd "$(dirname "$0")"
alvo=$PWD/target
rm -rf "$alvo/aar-aberto" "$alvo/generated-sources/r"
mkdir -p "$alvo/aar-aberto" "$alvo/classes" "$alvo/test-classes/com/android/tools" "$alvo/generated-sources/r"

res=()
pacotes=()
# com.android.support primeiro: o androidx sobrescreve as classes repetidas
for aar in "$alvo"/aar/com.android.support.*.aar $(ls "$alvo"/aar/*.aar | grep -v '/com\.android\.support\.'); do
    dir="$alvo/aar-aberto/$(basename "$aar" .aar)"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$alvo/classes" -x 'META-INF/*'
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$alvo/classes" -x 'META-INF/*'; done
    pacotes+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
    # os recursos do com.android.support redefinem atributos do androidx.core
    if [ -d "$dir/res" ] && [[ "$aar" != */com.android.support.* ]]; then res+=(-S "$dir/res"); fi
done
for aar in "$alvo"/aar-teste/*.aar; do
    unzip -q -o "$aar" classes.jar -d "$alvo/aar-aberto/teste"
    unzip -q -o "$alvo/aar-aberto/teste/classes.jar" -d "$alvo/test-classes" -x 'META-INF/*'
done

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${pacotes[*]}")" \
    -J "$alvo/generated-sources/r" -F "$alvo/resources.ap_"

cat > "$alvo/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$alvo/resources.ap_
android_custom_package=br.talnovik.plantao
PROPS

# certificado do servidor substituto (stubs/servidor), feito a cada build: nenhuma chave no git
certs="$alvo/servidor"
if [ ! -f "$certs/confianca.p12" ]; then
    mkdir -p "$certs"
    keytool -genkeypair -keystore "$certs/servidor.p12" -storetype PKCS12 -storepass plantao -alias servidor \
        -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=www.plantao-app.example" \
        -ext "SAN=dns:www.plantao-app.example,dns:www.app-server.example,dns:localhost" 2>/dev/null
    keytool -exportcert -keystore "$certs/servidor.p12" -storepass plantao -alias servidor -file "$certs/servidor.cer" 2>/dev/null
    keytool -importcert -noprompt -keystore "$certs/confianca.p12" -storetype PKCS12 -storepass plantao -alias servidor -file "$certs/servidor.cer" 2>/dev/null
fi
