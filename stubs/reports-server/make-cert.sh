#!/usr/bin/env bash
# Makes the reports server's self-signed certificate with the JDK's keytool:
#   OUTDIR/server.p12      key "server", password "changeit", SAN = every name in ./hosts + 127.0.0.1
#   OUTDIR/truststore.p12  that certificate, password "changeit" (for -Djavax.net.ssl.trustStore)
#   OUTDIR/server.pem      the certificate (PEM), e.g. for curl --cacert
# Does nothing when both stores exist.
set -euo pipefail
OUT="${1:?usage: make-cert.sh OUTDIR}"
HERE="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
if [[ -f "$OUT/server.p12" && -f "$OUT/truststore.p12" ]]; then
  exit 0
fi
KEYTOOL=keytool
if [[ -n "${JAVA_HOME:-}" && -x "$JAVA_HOME/bin/keytool" ]]; then
  KEYTOOL="$JAVA_HOME/bin/keytool"
fi
SAN="ip:127.0.0.1"
for name in $(grep -v '^\s*#' "$HERE/hosts" | awk '{for (i = 2; i <= NF; i++) print $i}' | sort -u); do
  SAN="$SAN,dns:$name"
done
mkdir -p "$OUT"
rm -f "$OUT/server.p12" "$OUT/truststore.p12" "$OUT/server.pem"
"$KEYTOOL" -genkeypair -noprompt -alias server -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=api.reports.example, O=Reports stub" -ext "SAN=$SAN" \
  -storetype PKCS12 -keystore "$OUT/server.p12" -storepass changeit -keypass changeit
"$KEYTOOL" -exportcert -rfc -alias server -keystore "$OUT/server.p12" -storepass changeit -file "$OUT/server.pem"
"$KEYTOOL" -importcert -noprompt -alias server -file "$OUT/server.pem" \
  -storetype PKCS12 -keystore "$OUT/truststore.p12" -storepass changeit
