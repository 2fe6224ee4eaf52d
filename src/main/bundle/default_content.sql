-- Rows of the default content database _cd/DEFAULT00ec (applied by build_bundle.py after the
-- content schema). The start attaches the content of the config's info category, syllabus and
-- standard (DEF, AUL, T00) and looks its row up here. StandardDetailsMap takes the standard's name
-- from the ordinal names it has icons for; the start numbers the standard's users from the last two
-- digits of IcSyStId (05: rolls 500 to 502) and the profile screen reads the standard from its last
-- digit (classes from the third). No subjects: the real content comes with an update.
INSERT INTO IcSyStDbTable (IcSyStId, IcId, InfoCategory, CategoryCode, SyId, Syllabus, SyllabusCode, EnglishMedium,
    FontFaceCRT, Lang1IconFileCRT, Lang2IconFileCRT, Lang3IconFileCRT, SubjectDisplayNamesCRT, StdId, Standard, StandardCode)
VALUES (10105, 1, 'Default', 'DEF', 1, 'Auto', 'AUL', 0, 'tunga.ttf', '', '', '', '', 5, 'Fifth', 'T00');
