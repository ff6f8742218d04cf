# Builds src/main/assets/domestic_address_shopi.sqlite (table addresses: id, name, type, parent_city;
# type "1" = city, "2" = subdistrict) from the cities and subdistricts in shipping-data.json, so the
# app's address ids are the ones ShippingServer knows. Run from the repository root: python3 stubs/server/make_address_db.py
import json, os, sqlite3
data = json.load(open("stubs/server/shipping-data.json", encoding="utf-8"))
label = {c["city_id"]: c["type"] + " " + c["city_name"] for c in data["cities"]}
rows = [(int(c["city_id"]), label[c["city_id"]], "1", "") for c in data["cities"]]
rows += [(int(s["subdistrict_id"]), s["subdistrict_name"], "2", label[s["city_id"]]) for s in data["subdistricts"]]
rows.sort(key=lambda r: (r[1] + ", " + r[3]).lower())
out = "src/main/assets/domestic_address_shopi.sqlite"
os.makedirs(os.path.dirname(out), exist_ok=True)
if os.path.exists(out): os.remove(out)
db = sqlite3.connect(out)
db.execute("CREATE TABLE android_metadata (locale TEXT)")
db.execute("INSERT INTO android_metadata VALUES ('en_US')")
db.execute("CREATE TABLE addresses (id INTEGER NOT NULL, name TEXT NOT NULL, type TEXT NOT NULL, parent_city TEXT NOT NULL DEFAULT '', PRIMARY KEY (id, type))")
db.executemany("INSERT INTO addresses (id, name, type, parent_city) VALUES (?, ?, ?, ?)", rows)
db.execute("PRAGMA user_version = 1")
db.commit(); db.execute("VACUUM"); db.close()
