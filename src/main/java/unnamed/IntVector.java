package unnamed;

/**
 * The {@code IntVector} class is a copy of {@code Vector} but has been converted to use int instead of object.
 */
public class IntVector {

    /**
     * The Integer array buffer where the elements of the Vector are stored.
     */
    public int[] data;

    /**
     * The number of valid components in this {@code IntVector} object.
     */
    public int elementCount;

    /**
     * The amount by which the capacity of the vector is automatically incremented when its size becomes greater than
     * its capacity. If the capacity increment is less than or equal to zero, the capacity of the vector is doubled each
     * time it needs to grow.
     */
    public int capacityIncrement;

    /**
     * Constructs an empty vector of Integers.
     */
    public IntVector() {
        this(16);
    }

    /**
     * Constructs an empty vector of IntVector of the specified initial capacity
     *
     * @param initialCapacity the initial capacity of the vector.
     */
    public IntVector(int initialCapacity) {
        // Clamps the capacity to at least 1, so zero or negative values never reach the exception
        // below. An increment of 0 makes the buffer double on growth.
        this(Math.max(1, initialCapacity), 0);
    }

    /**
     * Constructs an empty vector of IntVector with the specified initial capacity and capacity increment
     *
     * @param initialCapacity the initial capacity of the vector.
     * @param capacityIncrement amount to increase capacity each time it needs to grow.
     */
    public IntVector(int initialCapacity, int capacityIncrement) {
        if (initialCapacity < 0) {
            throw new IllegalArgumentException("Illegal Capacity: " + initialCapacity);
        }
        this.data = new int[initialCapacity];
        this.elementCount = 0;
        this.capacityIncrement = capacityIncrement;
    }

    /**
     * Makes sure that the vector can hold at least the specified number of elements. If the vector can not hold
     * {@code minCapacity} elements than the specified capacity increment ({@code capacityIncrement}) of the vector is
     * used to calculate the new capacity which is atleast capable of holding {@code minCapacity} elements. The actual
     * capacity may be larger than the specified value.
     *
     * @param minCapacity the minimum size of the vector
     */
    public void ensureCapacity(int minCapacity) {
        // Only grows the buffer and never shrinks it. A minCapacity at or below the current length
        // does nothing.
        int oldCapacity = data.length;

        // Increase the capacity of data[] by (capacityIncrement > 0)
        // elements or double the capacity if (capacityIncrement <= 0)
        if (minCapacity > oldCapacity) {
            // For example, capacity 16 with increment 0 grows to 32, and with increment 5 it grows
            // to 21.
            int newCapacity = (capacityIncrement > 0) ? (oldCapacity + capacityIncrement)
                    : (oldCapacity << 1);
            // If one growth step is still too small, jump straight to the request. For example,
            // capacity 16 asked for 100 becomes 100.
            if (newCapacity < minCapacity) {
                newCapacity = minCapacity;
            }
            int[] newData = new int[newCapacity];
            // newCapacity is always larger than the old length here, so every old slot is copied.
            System.arraycopy(data, 0, newData, 0, Math.min(data.length, newCapacity));
            data = newData;
        }
    }

    /**
     * Returns the Integer at the specified position in this vector
     *
     * @param index the index of the wanted component.
     * @return the integer at the {@code index}th element.
     */
    public int elementAt(int index) {
        // The index is checked only against the buffer length, not against elementCount. Slots
        // past elementCount return whatever the buffer holds.
        return data[index];
    }

    /**
     * Adds the specified component to the end of this vector, increasing its size by one. The capacity of this vector
     * <b>is
     * </b> increased if it is too small to hold the additional element
     *
     * @param element the Integer to be added.
     */
    public void addElement(int element) {

        if (elementCount >= data.length) {
            // After growing, the recursive call takes the store branch, because capacity now
            // exceeds elementCount.
            ensureCapacity(elementCount + 1);
            addElement(element);
        } else {
            data[elementCount++] = element;
        }
    }

    /**
     * Tests whether the element is in this vector.
     */
    public boolean contains(int element) {
        for (int i = 0; i < elementCount; i++) {
            if (data[i] == element) {
                return true;
            }
        }
        return false;
    }

    /**
     * {@inheritDoc}
     */
    public boolean equals(Object obj) {
        if (obj instanceof IntVector) {
            IntVector iv = (IntVector) obj;
            // Only the first elementCount values are compared, so vectors with different
            // capacities but the same contents are equal.
            return compareArrays(data, elementCount, iv.data, iv.elementCount) == 0;
        }
        return false;
    }

    private static int compareArrays(int[] p, int pCount, int[] q, int qCount) {
        if (p == q) {
            return 0;
        }

        if (p == null) {
            return -1;
        }

        if (q == null) {
            return 1;
        }

        // A shorter vector orders before a longer one, whatever their contents.
        int res = pCount - qCount;

        if (res != 0) {
            return res;
        }

        for (int i = 0; i < pCount; i++) {
            res = p[i] - q[i];

            if (res != 0) {
                // The difference is reduced to -1 or 1, so callers see only its sign.
                if (res < 0) {
                    return -1;
                }

                return 1;
            }
        }

        return 0;
    }

    /**
     * {@inheritDoc}
     */
    public String toString() {
        // An empty vector prints as "[]".
        if (elementCount == 0) {
            return "[]";
        }

        StringBuffer buf = new StringBuffer();
        buf.append('[');

        for (int i = 0; i < elementCount; i++) {
            if (i != 0) {
                buf.append(", ");
            }

            buf.append(data[i]);
        }

        buf.append(']');

        return buf.toString();
    }

}
