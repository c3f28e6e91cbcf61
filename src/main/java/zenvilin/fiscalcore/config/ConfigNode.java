/*
 * Binds an XML configuration tag name to an optional IOnNodeEvent handler; the parser calls OnNode
 * when the tag opens and OnText for its text, and both pass the tag name on to the handler.
 */
package zenvilin.fiscalcore.config;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Узел XML-файла конфигурации
 */
public class ConfigNode
{
 public interface IOnNodeEvent
 {
  void onText(String name, String text); 
  void onNode(String name, XmlPullParser node)  throws XmlPullParserException; 
 }
 /*
  * Свойства
  */
 // Название тэга
 private String _Name; 
  public final String getName()
  {
   return _Name;
  }
 // Обработчик событий
 private IOnNodeEvent _onNode; 
 // конструкторы
 public ConfigNode(String name)
 {
  _Name = name;
 }
 public ConfigNode(String name, IOnNodeEvent onNode)
 {
  this(name);
  _onNode = onNode;
 }
 // внутренние
 public void OnNode(XmlPullParser node) throws XmlPullParserException
 {
  // Without a handler, events are silently dropped.
  if (_onNode != null) _onNode.onNode(_Name, node);
 }
 public void OnText(String text)
 {
  if (_onNode != null) _onNode.onText(_Name, text);
 }
}
