#!/usr/bin/env bash
# Serveur WMS de démonstration pour WMSClient : le mapserv de Debian (paquet cgi-mapserver, installé
# s'il manque) servi en CGI par le serveur HTTP de Python sur 127.0.0.1.
# Usage : stubs/wms/serve.sh [port]   (8092 par défaut)
# Carte : MAP=<chemin absolu de stubs/wms/demo.map>, couche "zones".
set -euo pipefail
ici=$(cd "$(dirname "$0")" && pwd)
port=${1:-8092}
if [ ! -x /usr/lib/cgi-bin/mapserv ]; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq cgi-mapserver
fi
racine=$(mktemp -d)
chmod 755 "$racine"   # le serveur de Python lance les CGI sous nobody quand il tourne en root
mkdir -p "$racine/cgi-bin"
ln -s /usr/lib/cgi-bin/mapserv "$racine/cgi-bin/mapserv"
export MAPSERVER_CONFIG_FILE="$ici/mapserver.conf"
cd "$racine"
echo "WMS : http://127.0.0.1:$port/cgi-bin/mapserv?MAP=$ici/demo.map"
exec python3 -m http.server --cgi --bind 127.0.0.1 "$port"
