-- Rows of the bundled content database _cd/INKST05ec (applied by build_bundle.py after the content
-- schema): the app's own content, a Kannada-medium standard of its own category and syllabus
-- (IN, KS), which the bundled config names. The start numbers the standard's users from the last
-- two digits of IcSyStId (05: rolls 500 to 502) and the profile screen reads the standard from its
-- last digit (classes from the third). One subject with its chapter-0 row and one chapter of one
-- short topic and one multiple-choice question; a mentor update brings the rest.
INSERT INTO IcSyStDbTable (IcSyStId, IcId, InfoCategory, CategoryCode, SyId, Syllabus, SyllabusCode, EnglishMedium,
    FontFaceCRT, Lang1IconFileCRT, Lang2IconFileCRT, Lang3IconFileCRT, SubjectDisplayNamesCRT, StdId, Standard, StandardCode)
VALUES (20105, 2, 'India', 'IN', 1, 'Karnataka State', 'KS', 0, 'tunga.ttf', '', '', '', '', 5, 'Fifth', 'T05');

INSERT INTO SubjectsDbTable VALUES (51, 20105, 1, 'ವಿಜ್ಞಾನ', 'SCI', '');

INSERT INTO ChaptersDbTable VALUES (500, 51, 0, 'ವಿಜ್ಞಾನ', '', NULL);
INSERT INTO ChaptersDbTable VALUES (501, 51, 1, 'ಬೆಳಕು', '', CAST('<Chapter ID="1"><ChapterTitle>ಬೆಳಕು</ChapterTitle>'
    || '<ChapterDescription>&lt;p&gt;ಬೆಳಕು ಎಲ್ಲಿಂದ ಬರುತ್ತದೆ?&lt;/p&gt;</ChapterDescription>'
    || '<Topic ID="1"><TopicTitle>ಬೆಳಕಿನ ಮೂಲಗಳು</TopicTitle>'
    || '<TopicDescription>&lt;p&gt;ಸೂರ್ಯನು ನಮಗೆ ಬೆಳಕು ಮತ್ತು ಶಾಖವನ್ನು ನೀಡುತ್ತಾನೆ.&lt;/p&gt;</TopicDescription></Topic></Chapter>' AS BLOB));

INSERT INTO TopicLocationDbTable VALUES (1, 5000, 500, 0, 'ವಿಜ್ಞಾನ'), (2, 5010, 501, 0, 'ಬೆಳಕು'), (3, 5011, 501, 1, 'ಬೆಳಕಿನ ಮೂಲಗಳು');

INSERT INTO QuestionBankDbTable VALUES (1, 501, 5011, 'QATypeMC', 'Beginner', 'Expert', 30, 1, 0, 0,
    '<QATypeMC Marks="1" AveTimeNeeded="30"><Question><![CDATA[<html><body><p>ಯಾವುದು ಬೆಳಕು ನೀಡುತ್ತದೆ?</p></body></html>]]></Question>'
    || '<QaTable><![CDATA[<table tabletype="QaMcTable" numrows="3" numcolumns="2"><tr><td rowindex="0" colindex="0">Choice</td><td rowindex="0" colindex="1">Right</td></tr>'
    || '<tr><td rowindex="1" colindex="0">ಕಲ್ಲು</td><td rowindex="1" colindex="1"><input type="checkbox"/></td></tr>'
    || '<tr><td rowindex="2" colindex="0">ಸೂರ್ಯ</td><td rowindex="2" colindex="1"><input type="checkbox" checked="checked"/></td></tr></table>]]></QaTable></QATypeMC>');
