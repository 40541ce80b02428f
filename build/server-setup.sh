#!/usr/bin/env bash
# Build step run by Maven (generate-test-resources): the setting that points the app at the
# replacement server (stubs/server) on this machine: a hosts file naming every host the app calls,
# and a certificate for those names with a trust store that holds only it. JVM properties given to
# the tests and the start command (pom: localServer.jvmArgs) use them.
set -euo pipefail
dir=$2/server
mkdir -p "$dir"
hosts="www.youtube.com charts.youtube.com i.ytimg.com s.ytimg.com api.appupdate.example api.backend.example firebasestorage.googleapis.com ww2.123moviesoknow.com radio.example"
echo "127.0.0.1 $hosts" > "$dir/hosts"
if [ ! -f "$dir/trust.jks" ]; then
  san=$(for h in $hosts; do printf 'dns:%s,' "$h"; done)ip:127.0.0.1
  keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -storetype PKCS12 \
    -keystore "$dir/server.p12" -storepass changeit -dname "CN=replacement server" -ext "SAN=$san" >/dev/null
  keytool -exportcert -alias server -keystore "$dir/server.p12" -storepass changeit -file "$dir/server.cer" >/dev/null
  keytool -importcert -noprompt -alias server -file "$dir/server.cer" -keystore "$dir/trust.jks" -storepass changeit -storetype JKS >/dev/null
fi
