-- Schema of a content database <IcCode><SyCode><StdCode>ec (attached to the user database as "ec").
-- Written from the column maps in com.taldetia.eTutor.common.database.ezPrismDbTables and the
-- queries of UserDbHelper that read them. Statements are separated by ';' at line end.
--
-- Chain of ids: IcSyStDbTable.IcSyStId <- SubjectsDbTable.IcSyStId;
-- SubjectsDbTable.IcSyStSubjectId <- ChaptersDbTable.IcSyStSubjectId;
-- ChaptersDbTable.IcSyStSubChaptId <- TopicLocationDbTable / HintsInChapterDbTable / QuestionBankDbTable;
-- TopicLocationDbTable.TopicLocationId <- QuestionBankDbTable and the user tables (bookmarks, KQ).

-- One row per info category, syllabus and standard (EzPrismIcSyStDetailsItems)
CREATE TABLE IF NOT EXISTS IcSyStDbTable (
    IcSyStId                INTEGER NOT NULL ON CONFLICT ABORT UNIQUE ON CONFLICT REPLACE,
    IcId                    INTEGER NOT NULL ON CONFLICT ABORT,
    InfoCategory            VARCHAR(40) NOT NULL ON CONFLICT ABORT,
    CategoryCode            VARCHAR(6) NOT NULL ON CONFLICT ABORT,
    SyId                    INTEGER NOT NULL ON CONFLICT ABORT,
    Syllabus                VARCHAR(40) NOT NULL ON CONFLICT ABORT,
    SyllabusCode            VARCHAR(6) NOT NULL ON CONFLICT ABORT,
    EnglishMedium           BINARY,
    FontFaceCRT             VARCHAR(256) NOT NULL ON CONFLICT ABORT,
    Lang1IconFileCRT        VARCHAR(256) NOT NULL ON CONFLICT ABORT,
    Lang2IconFileCRT        VARCHAR(256) NOT NULL ON CONFLICT ABORT,
    Lang3IconFileCRT        VARCHAR(256) NOT NULL ON CONFLICT ABORT,
    SubjectDisplayNamesCRT  VARCHAR(256) NOT NULL ON CONFLICT ABORT,
    StdId                   INTEGER NOT NULL ON CONFLICT ABORT,
    Standard                VARCHAR(40) NOT NULL ON CONFLICT ABORT,
    StandardCode            VARCHAR(6) NOT NULL ON CONFLICT ABORT
);

-- Subjects of a standard (SubjectsDbTable)
CREATE TABLE IF NOT EXISTS SubjectsDbTable (
    IcSyStSubjectId INTEGER PRIMARY KEY NOT NULL,
    IcSyStId        INTEGER NOT NULL,
    SubjectId       INTEGER NOT NULL,
    SubjectTitle    VARCHAR(40) NOT NULL,
    SubjectCode     VARCHAR(6) NOT NULL,
    SubjectIcon     VARCHAR(256)
);

-- Chapters of a subject; ChapterContent is the chapter's packed content (ChaptersDbTableParams)
CREATE TABLE IF NOT EXISTS ChaptersDbTable (
    IcSyStSubChaptId INTEGER PRIMARY KEY NOT NULL,
    IcSyStSubjectId  INTEGER NOT NULL,
    ChapterId        INTEGER NOT NULL,
    ChapterTitle     VARCHAR(128) NOT NULL,
    ChapterIcon      VARCHAR(256),
    ChapterContent   BLOB
);

-- Topics (sub-chapter locations) of a chapter (TopicLocationDetailsItems)
CREATE TABLE IF NOT EXISTS TopicLocationDbTable (
    TopicOrderId     INTEGER NOT NULL ON CONFLICT ABORT UNIQUE ON CONFLICT REPLACE,
    TopicLocationId  INTEGER NOT NULL ON CONFLICT ABORT UNIQUE ON CONFLICT REPLACE,
    IcSyStSubChaptId INTEGER NOT NULL ON CONFLICT ABORT,
    TopicId          INTEGER NOT NULL ON CONFLICT ABORT,
    TopicTitle       VARCHAR(128) NOT NULL ON CONFLICT ABORT
);

-- Quiz hints of a chapter (HintsInChapterTable)
CREATE TABLE IF NOT EXISTS HintsInChapterDbTable (
    HintEntryId      INTEGER PRIMARY KEY AUTOINCREMENT,
    HintID           VARCHAR(40) NOT NULL,
    HintText         TEXT,
    IcSyStSubChaptId INTEGER NOT NULL
);

-- Question bank (QuestionBankTable); MinLevel/MaxLevel hold QuestionBase.KnowledgeLevel names
CREATE TABLE IF NOT EXISTS QuestionBankDbTable (
    QuestionId       INTEGER PRIMARY KEY NOT NULL,
    IcSyStSubChaptId INTEGER NOT NULL,
    TopicLocationId  INTEGER NOT NULL,
    QuestionType     VARCHAR(40) NOT NULL,
    MinLevel         VARCHAR(40),
    MaxLevel         VARCHAR(40),
    AveTimeNeeded    INTEGER,
    Marks            REAL,
    SpellCheck       INTEGER,
    GrammarCheck     INTEGER,
    QuestionData     TEXT
);

-- Words read differently by text-to-speech (TtsReplaceWordsItems), read in OrderIndex order
CREATE TABLE IF NOT EXISTS TtsReplaceWordsDbTable (
    OrderIndex      INTEGER PRIMARY KEY ASC ON CONFLICT ABORT AUTOINCREMENT NOT NULL ON CONFLICT ABORT UNIQUE ON CONFLICT ABORT,
    OriginalWord    VARCHAR(128) NOT NULL,
    ReplacementWord VARCHAR(128) NOT NULL
);

-- Special words of text-to-speech (TtsSpecialWordsItems)
CREATE TABLE IF NOT EXISTS TtsSpecialWordsDbTable (
    OrderIndex      INTEGER PRIMARY KEY ASC ON CONFLICT ABORT AUTOINCREMENT NOT NULL ON CONFLICT ABORT UNIQUE ON CONFLICT ABORT,
    SpecialWord     VARCHAR(128) NOT NULL,
    ReplacementWord VARCHAR(128) NOT NULL
);

-- Subjects with the names of their category, syllabus and standard (SubjectsDbView)
CREATE VIEW IF NOT EXISTS SubjectsDbView AS
    SELECT InfoCategory, Syllabus, Standard,
           SubjectsDbTable.IcSyStId, SubjectId, SubjectTitle, SubjectCode, SubjectIcon, IcSyStSubjectId
    FROM SubjectsDbTable, IcSyStDbTable
    WHERE SubjectsDbTable.IcSyStId = IcSyStDbTable.IcSyStId;

-- Chapters with their subject and standard (ChaptersDbViewParams)
CREATE VIEW IF NOT EXISTS ChaptersDbView AS
    SELECT InfoCategory, Syllabus, Standard, IcSyStId, SubjectId, SubjectTitle,
           ChaptersDbTable.IcSyStSubjectId, ChapterId, ChapterTitle, ChapterIcon, ChapterContent, IcSyStSubChaptId
    FROM ChaptersDbTable, SubjectsDbView
    WHERE ChaptersDbTable.IcSyStSubjectId = SubjectsDbView.IcSyStSubjectId;

-- Topic locations with their chapter, subject and standard (TopicLocationDbView)
CREATE VIEW IF NOT EXISTS TopicLocationDbView AS
    SELECT InfoCategory, Syllabus, Standard, SubjectId, SubjectTitle, ChapterId, ChapterTitle,
           TopicId, TopicTitle, TopicLocationId, TopicLocationDbTable.IcSyStSubChaptId
    FROM TopicLocationDbTable, ChaptersDbView
    WHERE TopicLocationDbTable.IcSyStSubChaptId = ChaptersDbView.IcSyStSubChaptId;

-- Questions with their topic location (QuestionBankView)
CREATE VIEW IF NOT EXISTS QuestionBankDbView AS
    SELECT QuestionId, InfoCategory, Syllabus, Standard, SubjectId, ChapterId, TopicId,
           QuestionType, MinLevel, MaxLevel, AveTimeNeeded, Marks, SpellCheck, GrammarCheck, QuestionData
    FROM QuestionBankDbTable, TopicLocationDbView
    WHERE QuestionBankDbTable.TopicLocationId = TopicLocationDbView.TopicLocationId;
