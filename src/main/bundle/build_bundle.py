#!/usr/bin/env python3
"""Builds the app's bundled content, assets/scskkamkt.zip, from the text beside it: the default
content database _cd/DEFAULT00ec made from the content schema, and the default _cfg/ezPrismConfig.xml.
Usage: build_bundle.py <schema.sql> <out.zip>"""
import os, sqlite3, sys, tempfile, zipfile

schema, out = sys.argv[1], sys.argv[2]
here = os.path.dirname(os.path.abspath(__file__))
with tempfile.TemporaryDirectory() as tmp:
    db = os.path.join(tmp, 'DEFAULT00ec')
    con = sqlite3.connect(db)
    con.executescript(open(schema, encoding='utf-8').read())
    con.commit()
    con.close()
    with zipfile.ZipFile(out, 'w', zipfile.ZIP_DEFLATED) as z:
        z.write(db, '_cd/DEFAULT00ec')
        z.write(os.path.join(here, '_cfg', 'ezPrismConfig.xml'), '_cfg/ezPrismConfig.xml')
