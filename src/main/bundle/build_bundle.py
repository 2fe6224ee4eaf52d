#!/usr/bin/env python3
"""Builds the app's bundled content, assets/scskkamkt.zip, from the text beside it: the content
database _cd/INKST05ec made from the content schema and the rows of content.sql, the
_cfg/ezPrismConfig.xml that names it, and placeholder user icons _ui/user<n>.png (small solid squares,
one colour each) from which the start picks the icons of the users it creates.
Usage: build_bundle.py <schema.sql> <out.zip>"""
import os, sqlite3, struct, sys, tempfile, zipfile, zlib

ICON_COLOURS = [(0xE5, 0x39, 0x35), (0x1E, 0x88, 0xE5), (0x43, 0xA0, 0x47), (0xFB, 0x8C, 0x00), (0x8E, 0x24, 0xAA), (0x00, 0xAC, 0xC1)]


def solid_png(rgb, size=48):
    """A size x size PNG of one colour."""
    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data) & 0xffffffff)
    rows = b''.join(b'\x00' + bytes(rgb) * size for _ in range(size))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(rows)) + chunk(b'IEND', b''))


schema, out = sys.argv[1], sys.argv[2]
here = os.path.dirname(os.path.abspath(__file__))
with tempfile.TemporaryDirectory() as tmp:
    db = os.path.join(tmp, 'INKST05ec')
    con = sqlite3.connect(db)
    con.executescript(open(schema, encoding='utf-8').read())
    con.executescript(open(os.path.join(here, 'content.sql'), encoding='utf-8').read())
    con.commit()
    con.close()
    with zipfile.ZipFile(out, 'w', zipfile.ZIP_DEFLATED) as z:
        z.write(db, '_cd/INKST05ec')
        z.write(os.path.join(here, '_cfg', 'ezPrismConfig.xml'), '_cfg/ezPrismConfig.xml')
        for i, rgb in enumerate(ICON_COLOURS):
            z.writestr('_ui/user%d.png' % (i + 1), solid_png(rgb))
