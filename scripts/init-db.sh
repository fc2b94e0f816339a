#!/bin/bash
# Starts MariaDB if it is not running, creates the qflex user (password qflex) and, for each database
# named (default: qflex), creates it and loads schema.sql and data.sql when it has no tables.
# Run as root on Debian with mariadb-server installed. Safe to run again.
set -euo pipefail
SQL_DIR="$(cd "$(dirname "$0")/../valrino/src/main/resources/sql" && pwd)"

if ! mariadb-admin ping >/dev/null 2>&1; then
    [ -d /var/lib/mysql/mysql ] || mariadb-install-db --user=mysql >/dev/null
    install -d -o mysql -g mysql /run/mysqld
    setsid mysqld_safe --user=mysql </dev/null >/dev/null 2>&1 &
    for _ in $(seq 60); do mariadb-admin ping >/dev/null 2>&1 && break; sleep 1; done
    mariadb-admin ping >/dev/null 2>&1 || { echo "MariaDB did not start" >&2; exit 1; }
fi

mariadb <<'EOF'
CREATE USER IF NOT EXISTS 'qflex'@'localhost' IDENTIFIED BY 'qflex';
CREATE USER IF NOT EXISTS 'qflex'@'127.0.0.1' IDENTIFIED BY 'qflex';
GRANT ALL PRIVILEGES ON qflex.* TO 'qflex'@'localhost', 'qflex'@'127.0.0.1';
GRANT ALL PRIVILEGES ON `qflex_test%`.* TO 'qflex'@'localhost', 'qflex'@'127.0.0.1';
CREATE DATABASE IF NOT EXISTS qflex CHARACTER SET utf8mb4;
EOF

for db in "${@:-qflex}"; do
    mariadb -e "CREATE DATABASE IF NOT EXISTS \`$db\` CHARACTER SET utf8mb4"
    tables=$(mariadb -N -e "SELECT COUNT(*) FROM information_schema.tables WHERE table_schema = '$db'")
    if [ "$tables" -eq 0 ]; then
        cat "$SQL_DIR/schema.sql" "$SQL_DIR/data.sql" | mariadb "$db"
        echo "Loaded schema and seed data into $db"
    fi
done
