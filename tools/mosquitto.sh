#!/bin/bash
# Starts / stops Debian's mosquitto (the real MQTT broker; `apt-get install -y mosquitto`) as the
# broker of a test run: one TLS listener on 127.0.0.1:8883, the port the app's MqttHandler dials
# (ssl://{mqtt_server}:8883, pref mqtt_server = 127.0.0.1). Any user name / password is accepted.
#
#   tools/mosquitto.sh start DIR [CERT_PEM KEY_PEM]   config, pid and log go into DIR
#   tools/mosquitto.sh stop DIR
#
# Without CERT_PEM/KEY_PEM a self-signed certificate for 127.0.0.1 is made with openssl into DIR
# (the JVM must then trust DIR/cert.pem). The MQTT test passes the JVM's stand-in certificate
# (backend.BackendServer.jvmCertificate), which BackendServer.trustInThisJvm makes the JVM trust.
set -e
# apt puts the broker in /usr/sbin, which a non-root PATH may lack; the Debian package need not run as a service
PATH=$PATH:/usr/sbin
cmd=$1
dir=$2
[ -n "$cmd" ] && [ -n "$dir" ] || { echo "usage: $0 start|stop DIR [CERT_PEM KEY_PEM]" >&2; exit 2; }
mkdir -p "$dir"
dir=$(cd "$dir" && pwd)
case "$cmd" in
start)
  cert=$3
  key=$4
  if [ -z "$cert" ]; then
    cert=$dir/cert.pem
    key=$dir/key.pem
    openssl req -x509 -newkey rsa:2048 -nodes -days 7 -subj /CN=localhost \
      -addext "subjectAltName=IP:127.0.0.1,DNS:localhost" -keyout "$key" -out "$cert" 2>/dev/null
  fi
  [ -f "$dir/mosquitto.pid" ] && kill "$(cat "$dir/mosquitto.pid")" 2>/dev/null && sleep 0.5
  rm -f "$dir/mosquitto.pid"
  cat > "$dir/mosquitto.conf" <<CONF
user $(id -un)
pid_file $dir/mosquitto.pid
persistence false
log_dest file $dir/mosquitto.log
listener 8883 127.0.0.1
certfile $cert
keyfile $key
allow_anonymous true
CONF
  mosquitto -c "$dir/mosquitto.conf" -d
  i=0
  until (exec 3<>/dev/tcp/127.0.0.1/8883) 2>/dev/null; do
    i=$((i + 1))
    [ $i -gt 50 ] && { echo "mosquitto did not start; see $dir/mosquitto.log" >&2; exit 1; }
    sleep 0.1
  done
  echo "mosquitto on ssl://127.0.0.1:8883 (pid $(cat "$dir/mosquitto.pid"))"
  ;;
stop)
  if [ -f "$dir/mosquitto.pid" ]; then
    pid=$(cat "$dir/mosquitto.pid")
    kill "$pid" 2>/dev/null || true
    rm -f "$dir/mosquitto.pid"
    # the port is free only once the broker has gone; the next start must not find it still listening
    i=0
    while kill -0 "$pid" 2>/dev/null && [ $i -lt 50 ]; do i=$((i + 1)); sleep 0.1; done
  fi
  ;;
*)
  echo "usage: $0 start|stop DIR [CERT_PEM KEY_PEM]" >&2
  exit 2
  ;;
esac
