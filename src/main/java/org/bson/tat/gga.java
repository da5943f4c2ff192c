/*
 * Maps classes to values, where a class with no entry of its own gets the value of its nearest
 * registered supertype. Writes go to b, and every write rebuilds c from b. get then adds each
 * class it resolves to c, misses included as null, so later lookups hit directly. Supertype lists
 * are built once per class in a static cache shared by all instances. Size, views and
 * containsValue read c, while equals and hashCode use b alone.
 */
package org.bson.tat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class gga<T>
    implements Map
{

    // Shared cache: class -> its supertypes, most specific first
    private static Map<Class, List<Class>> a = Collections.synchronizedMap(new HashMap());
    /**
     * Explicit entries as put by callers. c is rebuilt from these, and equality and hashing use
     * them.
     */
    private Map<Class, T> b;
    /**
     * A copy of b plus every class resolved by get. It is reset to b on each write, so no
     * resolution outlives a change to b.
     */
    private Map<Class, T> c;

    public gga() {
        b = new HashMap();
        c = new HashMap();
    }


    /**
     * Common body of put: stores into b and rebuilds c under the lock, returning b's previous
     * value for the key.
     */
    private T a(Class key, T value)
    {
        synchronized(this)
        {
            T t = b.put(key, value);
            a();
            return t;
        }
    }

    /**
     * Drops all cached resolutions, because a subclass result cached earlier could point at a
     * supertype value that has since changed or been removed.
     */
    private void a()
    {
        Map<Class, T> map = c;
        map.clear();
        map.putAll(b);
    }

    /**
     * Post-order walk that stops at null or Object. Interfaces, last declared first, and the
     * superclass lineage are added before cls itself. After get reverses the list, a class
     * precedes its superclass lineage, that lineage precedes the class's own interfaces, and
     * declared interfaces keep their order.
     */
    private static void a(Class cls, List<Class> classes)
    {
        if(cls == null || cls == Object.class)
            return;
        Class[] interfaces = cls.getInterfaces();
        int l = interfaces.length - 1;
        do
        {
            if(l < 0)
                break;
            a(interfaces[l], classes);
            l--;
        } while(true);
        a(cls.getSuperclass(), classes);
        // The contains check keeps only the first, deepest insertion of a type reachable by
        // several paths.
        if(!classes.contains(cls))
            classes.add(cls);
    }

    public final void clear()
    {
        synchronized(this)
        {
            b.clear();
            a();
        }
    }

    /**
     * True only when get returns non-null. A subclass of a registered key counts as present, a key
     * mapped to null does not, and a non-Class key throws ClassCastException.
     */
    public final boolean containsKey(Object key)
    {
        boolean flag;
        synchronized(this)
        {
            flag = get(key) != null;
        }
        return flag;
    }

    public final boolean containsValue(Object value)
    {
        boolean flag;
        synchronized(this)
        {
            flag = c.containsValue(value);
        }
        return flag;
    }

    public final Set<java.util.Map.Entry<Class, T>> entrySet()
    {
        Set<java.util.Map.Entry<Class, T>> es;
        synchronized(this)
        {
            es = c.entrySet();
        }
        return es;
    }

    /**
     * Compares explicit entries only. An object of another class yields false through the caught
     * cast failure.
     */
    public final boolean equals(Object o)
    {
        boolean flag = false;
        try
        {
            gga other = (gga)o;
            flag = b.equals(other.b);
        }
        catch(ClassCastException classcastexception) { }
        return flag;
    }

    public final T get(Object clz)
    {
        Object obj;
        synchronized(this)
        {
            Class cls = (Class)clz;
            Map<Class, T> map = c;
            // Uses containsKey rather than a null check, so a cached null miss returns at once
            // without repeating the walk.
            if(map.containsKey(cls))
            {
                obj = map.get(cls);
            } else
            {
                Map<Class, List<Class>> map2 = gga.a;
                List<Class> list = map2.get(cls);
                if(list == null)
                {
                    list = new ArrayList();
                    List<Class> list1 = new ArrayList();
                    // Seeding Object first keeps it out of the walk, so after reversal it is the
                    // last fallback. Example: for B extends A with no interfaces, the walk gives
                    // [Object, A, B], reversed to [B, A, Object].
                    list1.add(Object.class);
                    a(cls, list1);
                    int l = list1.size();
                    for(int i = 0; i < l; i++)
                        list.add(list1.get(l - i - 1));

                    map2.put(cls, list);
                }
                // Resolve through the nearest supertype that has a value, then cache the result
                Map<Class, T> map1 = c;
                obj = null;
                Iterator<Class> iterator = list.iterator();
                do
                {
                    if(!iterator.hasNext())
                        break;
                    Class cls1 = iterator.next();
                    // Tests c, so a supertype whose result was cached earlier, even as null, ends
                    // the search. With only A registered, get(B) finds A second in [B, A, Object]
                    // and returns A's value.
                    if(map1.containsKey(cls1))
                    {
                        obj = map1.get(cls1);
                        break;
                    }
                } while(true);
                // The outcome is cached, null included, until the next write clears it.
                map.put(cls, (T)obj);
            }
        }
        return (T)obj;
    }

    public final int hashCode()
    {
        return b.hashCode();
    }

    public final boolean isEmpty()
    {
        boolean flag;
        synchronized(this)
        {
            flag = c.isEmpty();
        }
        return flag;
    }

    public final Set<Class> keySet()
    {
        Set<Class> ks;
        synchronized(this)
        {
            ks = c.keySet();
        }
        return ks;
    }

    /**
     * The casts are unchecked, so a non-Class key fails with ClassCastException before anything is
     * stored.
     */
    public final Object put(Object clz, Object obj)
    {
        return a((Class)clz, (T)obj);
    }

    /**
     * All entries are copied into b and c is rebuilt once, not once per entry.
     */
    public final void putAll(Map map)
    {
        synchronized(this)
        {
            b.putAll(map);
            a();
        }
    }

    /**
     * The rebuild also drops every subclass result that was cached from the removed entry.
     */
    public final T remove(Object key)
    {
        Object t;
        synchronized(this)
        {
            t = b.remove(key);
            a();
        }
        return (T)t;
    }

    /**
     * Counts c, so each class resolved since the last write adds one. Example: two explicit
     * entries plus one resolved subclass give 3.
     */
    public final int size()
    {
        int i;
        synchronized(this)
        {
            i = c.size();
        }
        return i;
    }

    public final String toString()
    {
        return c.toString();
    }

    public final Collection<T> values()
    {
        Collection<T> collection;
        synchronized(this)
        {
            collection = c.values();
        }
        return collection;
    }
}
