#!/usr/bin/env python3
"""Replacement for the translation service the translator page calls (not the real service,
which this machine can't reach). It answers GET /api/ajaxfetch?q=TEXT&langpair=FROM|TO&mtonly=1
by translating TEXT word by word between English and Lithuanian with the app's own word pairs
(src/main/assets/Database/trai.mer); a word it doesn't know stays as it is. The reply is the JSON
the app reads: {"matches": [{"segment": TEXT, "translation": ...}]}, gzip-compressed when the
request's Accept-Encoding allows it, as a web server does.

Run: python3 stubs/translate_server.py [PORT]   (default 8765, on 127.0.0.1)
Then point the app at it: Settings key "translatorUrl" = "http://127.0.0.1:PORT".
"""
import gzip
import json
import os
import re
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

PAIRS = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main', 'assets', 'Database', 'trai.mer')


def load_pairs(path):
    """Both directions' word maps, keyed by language code pair: {('en', 'lt'): {...}, ...}."""
    maps = {}
    with open(path, encoding='utf-8') as f:
        for line in f:
            fields = dict(part.split('=', 1) for part in line.strip().split('|') if '=' in part)
            if len(fields) != 2:
                continue
            (lang1, word1), (lang2, word2) = fields.items()
            maps.setdefault((lang1, lang2), {}).setdefault(word1.lower(), word2)
            maps.setdefault((lang2, lang1), {}).setdefault(word2.lower(), word1)
    return maps


WORDS = load_pairs(PAIRS)
TOKEN = re.compile(r"(\w+)", re.UNICODE)


def translate(text, from_lang, to_lang):
    words = WORDS.get((from_lang, to_lang), {})

    def one(match):
        word = match.group(1)
        found = words.get(word.lower())
        if found is None:
            return word
        return found[:1].upper() + found[1:] if word[:1].isupper() else found

    return TOKEN.sub(one, text)


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        query = parse_qs(url.query)
        text = query.get('q', [''])[0]
        pair = query.get('langpair', [''])[0].split('|')
        if url.path != '/api/ajaxfetch' or not text or len(pair) != 2:
            self.send_error(400, 'expected /api/ajaxfetch?q=TEXT&langpair=FROM|TO')
            return
        body = json.dumps({'matches': [{'segment': text, 'translation': translate(text, pair[0], pair[1])}]},
                          ensure_ascii=False).encode('utf-8')
        self.send_response(200)
        self.send_header('Content-Type', 'application/json; charset=utf-8')
        if 'gzip' in self.headers.get('Accept-Encoding', ''):
            body = gzip.compress(body)
            self.send_header('Content-Encoding', 'gzip')
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, fmt, *args):
        pass


if __name__ == '__main__':
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
    server = ThreadingHTTPServer(('127.0.0.1', port), Handler)
    print(f'translation server on http://127.0.0.1:{server.server_port}', flush=True)
    server.serve_forever()
