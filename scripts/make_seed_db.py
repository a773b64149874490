#!/usr/bin/env python3
"""Writes src/main/res/raw/englishwordsdb, the word database that a fresh install starts from.

AppRouter copies it to the app's databases folder as english-words-db. The schema holds the
columns the DAOs in ru.prideren.data.entities.db read and write (their Properties), at schema
version 115 (DaoSessionFactory); keep both in step:

  WORD           _id, WORD (the Czech word), TRANSCRIPTION, TRANSCRIPTION_VARIANTS (JSON object),
                 ENG (English translation), EXAMPLES_ENG (JSON array of {sentence, translation}),
                 PARTS_OF_SPEECH, PICTURE_ID, EXT_SOURCE, EXT_SOURCE_ID, and per direction
                 (RECOGNITION, REPRODUCTION) QUEUE_ (QueueState code), TS_LAST_, INTERVAL_
                 (seconds), STEP_, EF_ (ease), FAILS_
  CATEGORY       TITLE (key), ACTIVE (being learned), LOCKED, DESCRIPTION, TOTAL_COUNT, SOURCE
                 ("builtin", or "custom" for the user's own), PATH, IMAGE_URL
  WORD_CATEGORY  _id, WORD_ID, CATEGORY (title)
  SETTINGS       KEY, VALUE (AppSettings)
  AUDIO          FILE_NAME, CACHED, CONTENT, MODIFIED_AT
  WORD_AUDIO     _id, WORD_ID, FILE_NAME
  PICTURE        _id, URL, THUMBNAIL_URL, IMAGE_DATA, CACHED
  LOG            _id, CORRECT, NOTE, FIRST_SEEN, LAST_SEEN, INTERVAL, EASE, REVIEWS, CREATED_AT
  DAILY_GOAL     KEY, START_TIME, END_TIME

The seed holds a few categories of Czech words with English translations; every word is new in
both directions. No settings rows are needed: AppSettings falls back to each caller's default.
"""
import json
import os
import sqlite3

OUT = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "src", "main", "res", "raw", "englishwordsdb")

SCHEMA = [
    'CREATE TABLE "WORD" ("_id" INTEGER PRIMARY KEY,"WORD" TEXT,"TRANSCRIPTION" TEXT,'
    '"TRANSCRIPTION_VARIANTS" TEXT,"ENG" TEXT,"EXAMPLES_ENG" TEXT,"PARTS_OF_SPEECH" TEXT,'
    '"PICTURE_ID" INTEGER,"EXT_SOURCE" TEXT,"EXT_SOURCE_ID" INTEGER,'
    '"QUEUE_RECOGNITION" INTEGER NOT NULL,"QUEUE_REPRODUCTION" INTEGER NOT NULL,'
    '"TS_LAST_RECOGNITION" INTEGER,"TS_LAST_REPRODUCTION" INTEGER,'
    '"INTERVAL_RECOGNITION" INTEGER,"INTERVAL_REPRODUCTION" INTEGER,'
    '"STEP_RECOGNITION" INTEGER NOT NULL,"STEP_REPRODUCTION" INTEGER NOT NULL,'
    '"EF_RECOGNITION" REAL NOT NULL,"EF_REPRODUCTION" REAL NOT NULL,'
    '"FAILS_RECOGNITION" INTEGER NOT NULL,"FAILS_REPRODUCTION" INTEGER NOT NULL);',
    'CREATE TABLE "CATEGORY" ("TITLE" TEXT PRIMARY KEY NOT NULL,"ACTIVE" INTEGER NOT NULL,'
    '"LOCKED" INTEGER NOT NULL,"DESCRIPTION" TEXT,"TOTAL_COUNT" INTEGER,"SOURCE" TEXT,"PATH" TEXT,'
    '"IMAGE_URL" TEXT);',
    'CREATE TABLE "WORD_CATEGORY" ("_id" INTEGER PRIMARY KEY,"WORD_ID" INTEGER NOT NULL,"CATEGORY" TEXT);',
    'CREATE TABLE "SETTINGS" ("KEY" TEXT PRIMARY KEY NOT NULL,"VALUE" TEXT);',
    'CREATE TABLE "AUDIO" ("FILE_NAME" TEXT PRIMARY KEY NOT NULL,"CACHED" INTEGER NOT NULL,'
    '"CONTENT" BLOB,"MODIFIED_AT" INTEGER);',
    'CREATE TABLE "WORD_AUDIO" ("_id" INTEGER PRIMARY KEY,"WORD_ID" INTEGER NOT NULL,"FILE_NAME" TEXT);',
    'CREATE TABLE "PICTURE" ("_id" INTEGER PRIMARY KEY,"URL" TEXT,"THUMBNAIL_URL" TEXT,"IMAGE_DATA" BLOB,'
    '"CACHED" INTEGER NOT NULL);',
    'CREATE TABLE "LOG" ("_id" INTEGER PRIMARY KEY,"CORRECT" INTEGER NOT NULL,"NOTE" TEXT,'
    '"FIRST_SEEN" INTEGER NOT NULL,"LAST_SEEN" INTEGER NOT NULL,"INTERVAL" INTEGER NOT NULL,'
    '"EASE" INTEGER NOT NULL,"REVIEWS" INTEGER NOT NULL,"CREATED_AT" INTEGER NOT NULL);',
    'CREATE TABLE "DAILY_GOAL" ("KEY" TEXT PRIMARY KEY NOT NULL,"START_TIME" INTEGER,"END_TIME" INTEGER);',
]

# (title, being learned, description, source, words); a word is (Czech, English, part of speech,
# examples as (sentence with the word between '#', translation)).
CATEGORIES = [
    ("Common words", True, "Words met every day", "builtin", [
        ("oheň", "fire", "noun", [("#Oheň# hoří.", "The fire is burning.")]),
        ("vidět", "to see", "verb", [("Chci tě #vidět#.", "I want to see you.")]),
        ("hledat", "to look for, to search", "verb", [("#Hledám# klíče.", "I am looking for the keys.")]),
        ("další", "next, further", "adjective", []),
        ("celý", "whole, complete", "adjective", [("Pršelo #celý# den.", "It rained the whole day.")]),
        ("podle", "by, next to", "preposition", []),
        ("teprve", "only", "adverb", []),
        ("výběr", "selection, choice, withdrawal", "noun", []),
        ("předpokládat", "to assume, to suppose", "verb", []),
    ]),
    ("Describing things", False, "Colours and qualities", "builtin", [
        ("černý", "black", "adjective", [("Mám #černý# kabát.", "I have a black coat.")]),
        ("zlatý", "golden", "adjective", []),
        ("vojenský", "military", "adjective", []),
        ("rodinný", "family", "adjective", []),
        ("přímý", "straight, direct", "adjective", []),
        ("vedoucí", "leading", "adjective", []),
    ]),
    ("Food", False, "Cooking and eating", "builtin", [
        ("vařit", "to cook, to boil", "verb", [("Rád #vařím#.", "I like to cook.")]),
        ("chléb", "bread", "noun", []),
        ("voda", "water", "noun", [("Napij se #vody#.", "Drink some water.")]),
        ("jablko", "apple", "noun", []),
        ("mléko", "milk", "noun", []),
    ]),
    ("Animals", False, "Pets and wild animals", "builtin", [
        ("pes", "dog", "noun", [("#Pes# štěká.", "The dog barks.")]),
        ("kočka", "cat", "noun", []),
        ("kůň", "horse", "noun", []),
        ("pták", "bird", "noun", []),
        ("ryba", "fish", "noun", []),
    ]),
    ("My words", False, "Words you add yourself", "custom", []),
]


def main():
    if os.path.exists(OUT):
        os.remove(OUT)
    db = sqlite3.connect(OUT)
    for statement in SCHEMA:
        db.execute(statement)
    for title, active, description, source, words in CATEGORIES:
        db.execute('INSERT INTO "CATEGORY" ("TITLE", "ACTIVE", "LOCKED", "DESCRIPTION", "TOTAL_COUNT", "SOURCE")'
                   ' VALUES (?, ?, ?, ?, ?, ?)', (title, int(active), 0, description, len(words), source))
        for word, eng, part, examples in words:
            examples_json = None
            if examples:
                examples_json = json.dumps([{"sentence": s, "translation": t} for s, t in examples],
                                           ensure_ascii=False)
            cursor = db.execute(
                'INSERT INTO "WORD" ("WORD", "ENG", "EXAMPLES_ENG", "PARTS_OF_SPEECH",'
                ' "QUEUE_RECOGNITION", "QUEUE_REPRODUCTION", "STEP_RECOGNITION", "STEP_REPRODUCTION",'
                ' "EF_RECOGNITION", "EF_REPRODUCTION", "FAILS_RECOGNITION", "FAILS_REPRODUCTION")'
                ' VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)',
                (word, eng, examples_json, part, 0, 0, 0, 0, 2.5, 2.5, 0, 0))
            db.execute('INSERT INTO "WORD_CATEGORY" ("WORD_ID", "CATEGORY") VALUES (?, ?)',
                       (cursor.lastrowid, title))
    db.execute("PRAGMA user_version = 115")
    db.commit()
    db.execute("VACUUM")
    db.close()


if __name__ == "__main__":
    main()
