#!/usr/bin/env python3
"""Usage: jetify.py DIR

Rewrites the support-library names in the class files under DIR to their AndroidX names, in place,
and moves classes that sit in a support package to the AndroidX one (what Android's jetifier does
to the libraries built on the support library: here mosby3).
"""
import os
import struct
import sys

NAMES = [
    (b"android/support/annotation/", b"androidx/annotation/"),
    (b"android/support/v4/app/", b"androidx/fragment/app/"),
    (b"android/support/v4/os/", b"androidx/core/os/"),
    (b"android/support/v4/util/", b"androidx/collection/"),
    (b"android/support/v4/view/AbsSavedState", b"androidx/customview/view/AbsSavedState"),
    (b"android/support/v7/app/", b"androidx/appcompat/app/"),
]
SIZES = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}


def rename(s):
    for old, new in NAMES:
        s = s.replace(old, new)
    return s


def rewrite(data):
    count = struct.unpack(">H", data[8:10])[0]
    out = bytearray(data[:10])
    i, k = 10, 1
    while k < count:
        tag = data[i]
        if tag == 1:
            length = struct.unpack(">H", data[i + 1:i + 3])[0]
            text = rename(data[i + 3:i + 3 + length])
            out += bytes([1]) + struct.pack(">H", len(text)) + text
            i += 3 + length
        else:
            out += data[i:i + 1 + SIZES[tag]]
            i += 1 + SIZES[tag]
        k += 2 if tag in (5, 6) else 1
    return bytes(out + data[i:])


root = sys.argv[1]
for folder, _, files in list(os.walk(root)):
    for name in files:
        path = os.path.join(folder, name)
        if not name.endswith(".class"):
            continue
        with open(path, "rb") as f:
            data = f.read()
        if b"android/support/" not in data:
            continue
        target = os.path.join(root, rename(os.path.relpath(path, root).encode()).decode())
        os.makedirs(os.path.dirname(target), exist_ok=True)
        with open(target, "wb") as f:
            f.write(rewrite(data))
        if target != path:
            os.remove(path)
