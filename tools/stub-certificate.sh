#!/bin/bash
# Build step (Maven's process-test-resources phase): makes the bank API stand-in's TLS key for
# 127.0.0.1 and the outside hosts it also plays (target/stub-server.p12) and a trust store holding only its certificate
# (target/stub-truststore.p12), which the tests' JVM is given through javax.net.ssl.trustStore.
# Usage: stub-certificate.sh TARGET_DIR
set -euo pipefail
target=$1
server=$target/stub-server.p12
trust=$target/stub-truststore.p12
# Both stores are kept when they exist and the key's certificate names content.bank.example (the
# last of the DNS names below); else both are made again.
[ -f "$server" ] && [ -f "$trust" ] \
  && keytool -list -v -keystore "$server" -storepass changeit | grep "DNSName: content.bank.example" >/dev/null && exit 0
rm -f "$server" "$trust" "$target/stub-server.crt"
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=127.0.0.1" -ext "SAN=IP:127.0.0.1,DNS:localhost,DNS:api.loyalty.example,DNS:content.bank.example" \
  -keystore "$server" -storetype PKCS12 -storepass changeit -keypass changeit -noprompt
keytool -exportcert -alias stub -keystore "$server" -storepass changeit -file "$target/stub-server.crt"
keytool -importcert -alias stub -file "$target/stub-server.crt" -keystore "$trust" \
  -storetype PKCS12 -storepass changeit -noprompt
