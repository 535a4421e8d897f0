CREATE TABLE IF NOT EXISTS users (
	id INTEGER PRIMARY KEY,
	username TEXT,
	password TEXT,
	authentication TEXT
);

CREATE TABLE IF NOT EXISTS games (
	id INTEGER PRIMARY KEY,
	xml TEXT
);
