package com.taldetia.eTutor.common.utils;

import com.taldetia.eTutor.common.unobfclasses.eTutorCommonXml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Utility class to assist XML operations using Document, Node and such other objects in Java DOM.
 */
public class XmlUtils 
{
   public static final eTutorCommonDebugUnit.eDebugOptionInClass xmlDebugOption = eTutorCommonDebugUnit.eDebugOptionInClass.XmlUtils;

   /**
    * Constant names are used verbatim as XML attribute names, so markIdAttributes looks for an
    * attribute spelled exactly "ID".
    */
   public enum eTutorXmlAttribs
   {
      ID,
      LastTopicID,
      LastDrawingID,
      Narration
   }


   /**
    * Given the parent node, it will emit the output string with nice indentation.
    */
   public static String nodeToString(Node prmNodeParent) throws TransformerException
   {
       // Each call builds its own transformer, so concurrent callers share no transformer state.
       Transformer transformer = TransformerFactory.newInstance().newTransformer();
       // "no" keeps the XML declaration at the head of the returned string.
       transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
       transformer.setOutputProperty(OutputKeys.INDENT, "yes");
       java.io.StringWriter sw = new java.io.StringWriter();
       StreamResult result = new StreamResult(sw);
       DOMSource source = new DOMSource(prmNodeParent);
       transformer.transform(source, result);
       String xmlString = sw.toString();
       return xmlString;
   }

   
   /**
    * Removes elements with the given tag name. A mismatch between the requested and the returned
    * node is only logged, never thrown.
    */
   public static void removeNodes(Document prmDocument, String prmNodeName)
   {
      boolean validRemoval;
      Node node, 
           returnedNode;
      
      NodeList nodes = prmDocument.getElementsByTagName(prmNodeName);
      // The list is live, so it is walked from the end; each removal leaves the earlier entries in place.
      for (int idx = (nodes != null) ? nodes.getLength() - 1 : -1; idx >= 0; idx--)
      {
         node = nodes.item(idx);
         returnedNode = node.getParentNode().removeChild(node);

         // isEqualNode compares names, attributes and children, not object identity.
         validRemoval = node.isEqualNode(returnedNode);
         if (!validRemoval)
            eTutorCommonDebugUnit.logMessage(xmlDebugOption, "removeNodes", "Removed node is NOT the same as the to-be-removed node");
      }
   }


   /**
    * Sets the attribute named 'ID' of the first Chapter tag and of all Topic tags as the Id-labelled attribute
    * for XML parsers to treat as unique keys.
    */
   public static void markIdAttributes(Document prmXmlDocument)
   {
      NodeList chaptNodes = prmXmlDocument.getElementsByTagName(eTutorCommonXml.eTutorXmlTags.Chapter.name()),
               topicNodes;
      boolean markIdAttribute = true;
      Element element;

      // Only the first Chapter tag is marked.
      if (chaptNodes.getLength() > 0)
      {
         element = (Element) chaptNodes.item(0);
         element.setIdAttribute(eTutorXmlAttribs.ID.name(), markIdAttribute);
      }
      
      topicNodes = prmXmlDocument.getElementsByTagName(eTutorCommonXml.eTutorXmlTags.Topic.name());
      // setIdAttribute throws a DOMException when an element has no ID attribute, so every Topic
      // must carry one. The marking lets getElementById find these elements.
      for (int idx = 0; idx < topicNodes.getLength(); idx++)
      {
         element = (Element) topicNodes.item(idx);
         element.setIdAttribute(eTutorXmlAttribs.ID.name(), markIdAttribute);
      }
      
   }
   
   
   public static Document parseXmlStream(ByteArrayInputStream prmXmlTutorStream, boolean prmForceAddIdAttributeUniqueness) throws IOException, ParserConfigurationException, SAXException
   {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      try
      {
         // Keep external entities out of the parsed document
         factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
         factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      }
      catch (ParserConfigurationException e)
      {
         // The parser does not support these features; its own defaults apply
      }
      DocumentBuilder builder = factory.newDocumentBuilder();
      Document document = builder.parse(prmXmlTutorStream);
      // normalize merges adjacent text nodes and drops empty ones, so each run of text reads as a
      // single child.
      document.getDocumentElement().normalize(); 
      
      // Without this marking, getElementById returns null for these tags unless a DTD declares
      // their ID attributes.
      if (prmForceAddIdAttributeUniqueness)
         markIdAttributes(document);
      
      return document;
   }
   

   public static Document parseXmlString(String prmXmlTutorString, boolean prmForceAddIdAttributeUniqueness) throws IOException, ParserConfigurationException, SAXException
   {
      // The string is encoded as UTF-8 bytes, and a null string throws NullPointerException here.
      ByteArrayInputStream bais = new ByteArrayInputStream(prmXmlTutorString.getBytes("UTF-8"));
      return parseXmlStream(bais, prmForceAddIdAttributeUniqueness);
   }
   
}
