// Stand-in for Bukkit's PluginManager: finds @EventHandler methods and calls them.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
	private final List<Object[]> handlers = new ArrayList<Object[]>();

	/** Registers each @EventHandler method; the methods of one listener in name order. */
	public synchronized void registerEvents(Listener listener, Plugin plugin) {
		Method[] methods = listener.getClass().getMethods();
		Arrays.sort(methods, new Comparator<Method>() {
			public int compare(Method a, Method b) {
				return a.getName().compareTo(b.getName());
			}
		});
		for (Method m : methods) {
			EventHandler h = m.getAnnotation(EventHandler.class);
			if (h != null && m.getParameterTypes().length == 1 && Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
				handlers.add(new Object[] { listener, m, h });
			}
		}
		Collections.sort(handlers, new Comparator<Object[]>() {
			public int compare(Object[] a, Object[] b) {
				return ((EventHandler) a[2]).priority().compareTo(((EventHandler) b[2]).priority());
			}
		});
	}

	/**
	 * Calls every handler whose parameter type accepts the event, in priority order; an exception
	 * from a handler is printed and the others still run.
	 */
	public void callEvent(Event event) {
		List<Object[]> snapshot;
		synchronized (this) {
			snapshot = new ArrayList<Object[]>(handlers);
		}
		for (Object[] h : snapshot) {
			Method m = (Method) h[1];
			if (!m.getParameterTypes()[0].isInstance(event) || ((EventHandler) h[2]).ignoreCancelled()
					&& event instanceof Cancellable && ((Cancellable) event).isCancelled()) {
				continue;
			}
			try {
				m.invoke(h[0], event);
			} catch (InvocationTargetException e) {
				Bukkit.getServer().printError("Could not pass event " + event.getEventName() + " to "
						+ h[0].getClass().getName(), e.getCause());
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
