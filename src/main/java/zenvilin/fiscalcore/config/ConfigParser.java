package zenvilin.fiscalcore.config;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Парсер файла конфигурации
 */
public class ConfigParser
{
 // структура используемых узлов
 private ConfigNode[] _nodes;
 // закрываемый тэг
 private String _nodeName;
 // конструктор
 public ConfigParser(ConfigNode[] nodes, String nodeName)
 {
  _nodes = nodes;
  _nodeName = nodeName;
 }
 // признак, что текущий тэг совпадает с заданным
 private boolean isCurrentNode(XmlPullParser reader, String nodeName)
 {
  // Only the part after the last dot is compared, ignoring case. "Port.Speed" matches <speed>
  // under any parent.
  String tagName = reader.getName();
  // требуемый тэг может содержать точку в имени (два уровня)
  int point = nodeName.lastIndexOf('.');
  return tagName.compareToIgnoreCase(point != -1? nodeName.substring(point + 1): nodeName) == 0;
 }
 // анализ файла конфигурации
 public final void Parse(Object target, XmlPullParser reader) throws XmlPullParserException
 {
  // Parsing starts at the reader's current event. It stops at END_DOCUMENT or at the closing tag
  // named by _nodeName.
  ConfigNode currNode = null;
  boolean exit = false;
  int eventType = reader.getEventType();
  while (eventType != XmlPullParser.END_DOCUMENT && !exit)
  {
   switch (eventType)
   {
    // нашли открывающийся тэг
    case XmlPullParser.START_TAG:
     // The first configured node with a matching name wins. An unmatched start tag leaves currNode
     // unchanged.
     for (ConfigNode configNode : _nodes)
      if (isCurrentNode(reader, configNode.getName()))
      {
       currNode = configNode;
       configNode.OnNode(reader);
       break;
      }
     break;
    // нашли текст (значение между тэгами)
    case XmlPullParser.TEXT:
     // Text reaches only the node opened last. Whitespace-only text between tags is delivered too.
     if (currNode != null) currNode.OnText(reader.getText());
     break;
    // нашли закрывающийся тэг
    case XmlPullParser.END_TAG:
     // Only the name is checked, so a nested tag with the same name also ends parsing. next()
     // still runs once more, leaving the reader just past that tag. Any end tag drops currNode, so
     // text after it is not delivered.
     if (isCurrentNode(reader, _nodeName)) exit = true;
     currNode = null;
     break;
   }
   try
   {
    // IOException is wrapped because Parse declares only XmlPullParserException.
    eventType = reader.next();
   } 
   catch (IOException e)
   {
	e.printStackTrace();
	throw new RuntimeException(e);
   }
  }
 }
}
