/*
 * Stand-in for the XmlSax B4A library's SaxParser: parses an XML stream with javax.xml.parsers
 * (namespace aware) and raises <EventName>_EndElement(Uri, Name, Text) for every element as it ends,
 * with Name the element's local name and Text the characters directly inside it.
 */
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Deque;

import javax.xml.parsers.SAXParserFactory;

public class SaxParser {
    private BA ba;

    public void Initialize(BA ba) {
        this.ba = ba;
    }

    public void Parse(InputStream in, String eventName) throws Exception {
        final String event = eventName.toLowerCase(BA.cul) + "_endelement";
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.newSAXParser().parse(in, new DefaultHandler() {
            private final Deque<StringBuilderWrapper> texts = new ArrayDeque<>();

            @Override
            public void startElement(String uri, String localName, String qName, Attributes attributes) {
                StringBuilderWrapper text = new StringBuilderWrapper();
                text.Initialize();
                texts.push(text);
            }

            @Override
            public void characters(char[] ch, int start, int length) {
                if (!texts.isEmpty())
                    texts.peek().Append(new String(ch, start, length));
            }

            @Override
            public void endElement(String uri, String localName, String qName) {
                ba.raiseEvent(SaxParser.this, event, uri, localName.isEmpty() ? qName : localName, texts.pop());
            }
        });
    }
}
