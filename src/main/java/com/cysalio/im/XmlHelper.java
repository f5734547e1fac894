/*
 * Converts annotated objects to and from XML with a new Simple XML Persister per call, returning
 * null after printing the stack trace on any failure. It also routes iq payloads to EventBus by
 * namespace using App.mapping.
 */
package com.cysalio.im;

import com.cysalio.bean.im.XMPPMapping;
import com.cysalio.module.base.App;

import de.greenrobot.event.EventBus;

import java.io.CharArrayWriter;
import java.io.Reader;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;

/**
 * XML 序列化与 XMPP 消息分发
 */
public class XmlHelper {
	public static String toXml(Object obj) {
		Serializer ser = new Persister();
		CharArrayWriter out = new CharArrayWriter();
		try {
			ser.write(obj, out);
			// Newlines are removed so the output fits in one line of the line-framed connection.
			return out.toString().replaceAll("\n", "");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static <T> T fromXml(String raw, Class<T> cls) {
		Serializer ser = new Persister();
		try {
			// Non-strict reading tolerates elements and attributes the class does not declare.
			return ser.read(cls, raw, false);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static <T> T fromXml(Reader raw, Class<T> cls) {
		Serializer ser = new Persister();
		try {
			return ser.read(cls, raw, false);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 根据命名空间分发XMPP消息
	 */
	public static boolean dispatchXmpp(String xmlns, String xml, String rawString) {
		try {
			try {
				AnnotationStrategy strategy = new AnnotationStrategy();
				Serializer ser = new Persister(strategy);
				if (App.mapping != null) {
					for (XMPPMapping.Mapping m : App.mapping) {
						if (m.xmln.equals(xmlns)) {
							try {
								Object obj = ser.read(Class.forName(m.clazz),
										"true".equals(m.full) ? rawString : xml,
										false);

								EventBus.getDefault().post(obj);
							} catch (Exception e) {
								e.printStackTrace();
							}
							// True once a mapping matched, even if parsing failed and nothing was
							// posted.
							return true;
						}
					}
				}
				return false;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		} catch (Throwable ignored) {
		}
		return false;
	}
}
