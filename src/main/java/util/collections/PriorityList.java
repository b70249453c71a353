/*
 * Keeps values in a linked list of nodes ordered by descending priority and exposes them through
 * the List interface. add and insert place a node by its priority, and adding at an index is
 * refused. get, set, size, iteration and removal work on the node list and unwrap each node's
 * value. Equal priorities keep insertion order, because a new node goes after all nodes of the
 * same priority.
 */
package util.collections;

import android.annotation.TargetApi;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.function.Consumer;

public class PriorityList<T> extends AbstractList<T> {
    private final LinkedList<Node<T>> nodes;
    private final int defaultPriority;

    public PriorityList() {
        this(0);
    }

    public PriorityList(int defaultPriority) {
        nodes = new LinkedList<>();
        this.defaultPriority = defaultPriority;
    }

    @Override
    @Deprecated
    public void add(int location, T object) {
        // A position is decided by priority alone, so adding at an index always throws.
        throw new UnsupportedOperationException("不支持添加到指定位置");
    }

    // Inserts before the first node with a lower priority, so higher priorities come first.
    public boolean insert(T object, int priority) {
        Node<T> node = new Node<>(object, priority);
        if (nodes.isEmpty()) {
            nodes.add(node);
            return true;
        } else {
            ListIterator<Node<T>> iterator = nodes.listIterator();
            while (iterator.hasNext()) {
                Node<T> item = iterator.next();
                // The test is a strict less-than. With priorities 5, 3, 3, inserting at 3 passes
                // both 3s and is appended at the end, while inserting at 4 lands between 5 and the
                // first 3.
                if (item.priority < priority) {
                    // previous() steps back over the node just returned, so add() inserts in front
                    // of it rather than after it.
                    iterator.previous();
                    iterator.add(node);
                    return true;
                }
            }
            // No node has a lower priority, so the new node goes last.
            nodes.addLast(node);
            return true;
        }
    }

    @Override
    public T get(int location) {
        return nodes.get(location).value;
    }

    @Override
    public Iterator<T> iterator() {
        return new PriorityIterator();
    }

    @Override
    public boolean remove(Object object) {
        Iterator iterator = nodes.iterator();
        while (iterator.hasNext()) {
            Node<T> node = (Node<T>) iterator.next();
            // Matches by identity (==) rather than equals, and removes only the first such node.
            if (node.value == object) {
                iterator.remove();
                return true;
            }
        }
        return false;
    }

    @Override
    public T set(int index, T object) {
        Node<T> node = nodes.get(index);
        T value = node.value;
        // Only the value is replaced; the node keeps its priority, so the order does not change.
        node.value = object;
        return value;
    }

    @Override
    public int size() {
        return nodes.size();
    }

    @Override
    public boolean add(T object) {
        // Uses the priority given at construction, which is 0 for the no-argument constructor.
        return insert(object, defaultPriority);
    }

    private static class Node<T> {
        T value;
        int priority;

        Node(T value, int priority) {
            this.value = value;
            this.priority = priority;
        }
    }

    private class PriorityIterator implements Iterator<T> {
        private final ListIterator<Node<T>> delegate;

        public PriorityIterator() {
            this(0);
        }

        public PriorityIterator(int index) {
            delegate = nodes.listIterator(index);
        }

        @TargetApi(24)
        @Override
        public void forEachRemaining(final Consumer<? super T> consumer) {
            // Unwraps each node the same way next() does.
            delegate.forEachRemaining(new Consumer<Node<T>>() {
                @Override
                public void accept(Node<T> o) {
                    consumer.accept(o.value);
                }
            });
        }

        @Override
        public boolean hasNext() {
            return delegate.hasNext();
        }

        @Override
        public T next() {
            return delegate.next().value;
        }

        @Override
        public void remove() {
            // Removes the node last returned, through the underlying list iterator.
            delegate.remove();
        }
    }
}
