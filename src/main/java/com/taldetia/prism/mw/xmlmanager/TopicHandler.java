/*
 * Parses a chapter XML into an ordered list of topic records and keeps a cursor over that list.
 * readTopics clears both lists, then rebuilds them. The root element comes first as a chapter
 * topic when it has a real chapter description. Each Topic element follows if its ID is not the
 * question-bank or all-hints ID, and it is typed as an exercise when its ID matches the exercise
 * ID. Titles are kept in a parallel list at the same indices. The navigation methods move
 * currentIndex, and the getters wrap the record at that index in a new Topic, so readTopics must
 * succeed before they are used.
 */
package com.taldetia.prism.mw.xmlmanager;

import com.taldetia.eTutor.common.unobfclasses.eTutorCommonXml;
import com.taldetia.eTutor.common.utils.HtmlHelper;
import com.taldetia.eTutor.common.utils.XmlUtils;
import com.taldetia.eTutor.common.utils.eTutorCommonConstants;
import com.taldetia.prism.mw.htmlManager.HtmlTag;
import com.taldetia.prism.mw.util.PrismMwDebugUnit;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TopicHandler {

    // For debugging facilities
    public static final PrismMwDebugUnit.eDebugOptionInClass debugOption
            = PrismMwDebugUnit.eDebugOptionInClass.TopicHandler;
    // List of selectable topics identified in the Chapter XML
    private ArrayList<TopicRecord> topics = new ArrayList<>();
    // Titles of the selectable topics
    private ArrayList<String> topicTitles = new ArrayList<>();
    // Parsed XML document that backs the selected Chapter
    private Document document = null;
    // Index of current topic
    private int currentIndex = 0;

    /**
     * A topic taken from the chapter XML at a given position.
     */
    public static class Topic {

        private int position;
        private eTopicType type;
        private Node node;
        private String title;
        private String description;
        private int id;

        /**
         * Exercise topics keep the DOM node, which getParentTopicId needs, and get no title.
         * Default and chapter topics read their title and description from differently named child
         * elements, and their node stays null. The title here is raw text, unlike the
         * span-stripped, trimmed entry in topicTitles.
         */
        Topic(TopicRecord tr, int position) {
            this.position = position;
            this.type = tr.type;
            this.node = null;
            this.title = null;

            switch (this.type) {
                case eDefault:
                    title = getChildText(tr.node, eTutorCommonXml.eTutorXmlTags.TopicTitle);
                    description = getChildText(tr.node, eTutorCommonXml.eTutorXmlTags.TopicDescription);
                    break;
                case eExercise:
                    description = null;
                    node = tr.node;
                    break;
                case eChapterTopic:
                    title = getChildText(tr.node, eTutorCommonXml.eTutorXmlTags.ChapterTitle);
                    description = getChildText(tr.node, eTutorCommonXml.eTutorXmlTags.ChapterDescription);
                    break;
            }
            id = tr.id;
        }

        public int getId() {
            return id;
        }
        public int getPosition() {
            return position;
        }
        public Node getNode() {
            return node;
        }

        public String getDescription() {
            return description;
        }

        public String getTitle() {
            return title;
        }

        public eTopicType getType() {
            return type;
        }

        public boolean isExercise() {
            return type.equals(eTopicType.eExercise);
        }
    }
    
    // A description made of just a non-breaking space counts as no description
    private boolean hasChapterDescription(Document document) {
        Element rootElem = document.getDocumentElement();

        String strChapterDescription = getChildText(rootElem, eTutorCommonXml.eTutorXmlTags.ChapterDescription);
        return ((strChapterDescription != null) && !strChapterDescription.equals("&#160;"));
    }
    
    /**
     * Searches direct children only, not deeper descendants. It returns the text content of the
     * first child node of the first matching element. It returns null when the parent is null, no
     * child matches, or the matching element is empty.
     */
    private static String getChildText(Node parent, eTutorCommonXml.eTutorXmlTags childGroup) {

        String txt = null;

        if (parent != null) {
            Node text = null;
            NodeList nodes = parent.getChildNodes();

            for (int i = 0, k = nodes.getLength(); i < k; i++) {
                Node n = nodes.item(i);

                if (n.getNodeName().equals(childGroup.name())) {
                    text = n.getFirstChild();
                    break;
                }
            }
            if (text != null) {
                txt = text.getTextContent();
            }
        }
        return txt;
    }
    
    private String getTopicIdAttribute(Node topic) {

        String topicId = null;

        // The cast requires an element node. Under the DOM API, a missing attribute yields an
        // empty string here rather than null.
        if (topic != null) {
            Element attribs = (Element) topic;
            topicId = attribs.getAttribute(XmlUtils.eTutorXmlAttribs.ID.name());
        }
        return topicId;
    }
    
    /**
     * A missing title tag gives null. Otherwise span elements are removed with HtmlHelper and
     * surrounding whitespace is trimmed.
     */
    private static String getTitleText(Node node, boolean isForChapter) {
        String titleText = isForChapter ? getChildText(node, eTutorCommonXml.eTutorXmlTags.ChapterTitle) : getChildText(node, eTutorCommonXml.eTutorXmlTags.TopicTitle);
        if (titleText == null) {
            return null;
        }
        titleText = HtmlHelper.stripElements(titleText, HtmlTag.SPAN.toString());
        return titleText.trim();
    }

    private boolean isExerciseTopic(String topicId) {
        // The ID is compared with the ordinal of the exercise constant, so the numeric value of
        // the ID carries the meaning. A non-numeric ID makes Integer.valueOf throw.
        return (Integer.valueOf(topicId) == eTutorCommonConstants.eStandardTopicIds.eExerciseTopicID.ordinal());
    }
    
    /**
     * The question-bank and all-hints IDs are excluded from the list. Every other numeric ID is
     * selectable.
     */
    private boolean isSelectableTopic(String topicId) {
        int id = Integer.valueOf(topicId);
        return (id != eTutorCommonConstants.eStandardTopicIds.eQuestionBankTopicID.ordinal()) &&
                (id != eTutorCommonConstants.eStandardTopicIds.eAllHintsTopicID.ordinal());
    }

    public enum eTopicType {

        eDefault,
        eExercise,
        eChapterTopic
    }

    /**
     * An inner, non-static class, so every instance is tied to the TopicHandler that created it.
     */
    class TopicRecord {

        Node node;
        TopicHandler.eTopicType type;
        int id;

        public TopicRecord(Node n, eTopicType type, int id) {
            node = n;
            this.type = type;
            this.id = id;
        }
    }

    /**
     * A fresh Topic is built on each call, so changes to the returned object do not touch the
     * stored record. An empty topic list makes topics.get throw.
     */
    public Topic getCurrentTopic() {
        return new Topic(topics.get(currentIndex), currentIndex);
    }

    public Topic getFirstTopic() {
        currentIndex = 0;
        return new Topic(topics.get(currentIndex), currentIndex);
    }

    public Topic getLastTopic() {
        // With no topics, the index becomes -1 and the get call throws.
        currentIndex = topics.size()-1;
        return new Topic(topics.get(currentIndex),currentIndex);
    }

    public int getParentTopicId( Topic topic ) {
        // Only exercise topics carry a node; for the other types getNode() returns null.
        return parseTopicId(topic.getNode().getParentNode());
    }
    
    public int parseTopicId(Node topic) {
        String cptid = getTopicIdAttribute(topic);
        int id = -1;

        // A missing or empty ID yields -1. For example, id="7" yields 7.
        if (cptid != null && !cptid.isEmpty()) {
            id = Integer.valueOf(cptid);
        }
        return id;
    }

    public String[] getTopicTitles() {
        // With no titles the result is an empty array.
        return topicTitles.toArray(new String[0]);
    }

    public String getTopicTitle(int idx) {
        return topicTitles.get(idx);
    }

    public boolean moveNext() {
        boolean moved = true;

        // The cursor stops at the last entry. With three topics and currentIndex at 2, the call
        // returns false and the index stays 2.
        if (currentIndex < (topics.size() - 1)) {
            currentIndex++;
        } else {
            moved = false;
        }
        return moved;
    }

    public boolean movePrevious() {
        boolean moved = true;

        if (currentIndex > 0) {
            currentIndex--;
        } else {
            moved = false;
        }
        return moved;
    }

    public boolean selectIndex(int idx) {
        boolean selected = false;

        // Any idx below the topic count is accepted. Otherwise the cursor is unchanged and false
        // is returned.
        if (idx < topics.size()) {
            currentIndex = idx;
            selected = true;
        }
        return selected;
    }

    public boolean selectById(int id) {
        boolean selected = false;

        // If IDs repeat, the first record in list order is selected.
        for (int idx = 0, kdx = topics.size(); idx < kdx; idx++) {
            if (topics.get(idx).id == id) {
                currentIndex = idx;
                selected = true;
                break;
            }
        }
        return selected;
    }

    public boolean readTopics(String subject, String chapter, byte[] xml) {
        PrismMwDebugUnit.logDebug(debugOption, "readTopics", "started");
        boolean success = false;
        // The cursor is reset before parsing, so it starts at the first topic even when the parse
        // fails.
        currentIndex = 0;

        try {

            // Clearing happens before parsing. If an exception is thrown later, the lists keep
            // only the entries added before the failure.
            topics.clear();
            topicTitles.clear();

            ByteArrayInputStream bais = new ByteArrayInputStream(xml);
            document = XmlUtils.parseXmlStream(bais, true);

            // The chapter itself is a topic when it has a description
            if( hasChapterDescription(document) ) {
	            Element rootElem = document.getDocumentElement();
	            // When present, the chapter topic is always at index 0 and uses the ordinal of the
	            // chapter-topic constant as its ID.
	            topics.add( new TopicRecord( rootElem, eTopicType.eChapterTopic, eTutorCommonConstants.eStandardTopicIds.eChapterTopicID.ordinal() ) );
	            topicTitles.add(getTitleText(rootElem, true));
            }
			
            // add the selectable topics
            NodeList topicTitlesList = document.getElementsByTagName(eTutorCommonXml.eTutorXmlTags.Topic.name());
            if (topicTitlesList.getLength() > 0) {
                for (int idx = 0, kdx = topicTitlesList.getLength(); idx < kdx; idx++) {
                    Node topic = topicTitlesList.item(idx);
                    String topicId = getTopicIdAttribute(topic);

                    if (topicId != null && isSelectableTopic(topicId)) {
                        eTopicType type = eTopicType.eDefault;

                        if (isExerciseTopic(topicId)) {
                            type = eTopicType.eExercise;
                        }
                        // The record and its title are appended together, which keeps topics and
                        // topicTitles index-aligned.
                        topics.add(new TopicRecord(topic, type, Integer.valueOf(topicId)));
                        topicTitles.add(getTitleText(topic,false));
                    }
                }
            }
            // This is reached only when parsing and every topic addition completed without an
            // exception.
            success = true;
        } catch (Exception e) {
            PrismMwDebugUnit.logError(debugOption, "readTopics", 
                    "Subject = " + subject + ", Chapter =" + chapter + " :: " + e.getMessage(), e);
        }

        PrismMwDebugUnit.logDebug(debugOption, "readTopics", "completed");
        return success;
    }
}
