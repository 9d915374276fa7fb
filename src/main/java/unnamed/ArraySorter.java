/*
 * Sorts an Object array in place with a recursive quicksort ordered by an ItemComparator: sort
 * covers the whole array, sortRange returns early on null arguments or an upper index of 0, and
 * quickSort partitions around the middle element.
 */
package unnamed;

 public final class ArraySorter
 {
 
     // recursive quicksort over the inclusive range startIndex..endIndex
     private static void quickSort(final Object[] array, final int startIndex, final int endIndex,
             final ItemComparator arrayComparator)
     {
         int i       = startIndex;
         int j       = endIndex;
         if (endIndex > startIndex)
         {
             // The pivot value is read before any swap moves it. For [3,1,2] the pivot is 1, i
             // stops at 0 and j at 1, the swap gives [1,3,2], and only the range 1..2 recurses.
             final Object midElement = array[(startIndex + endIndex) / 2];
             while (i <= j)
             {
                 // Only compare results of exactly -1 or 1 move a scan; any other value stops it,
                 // as equality would.
                 while (i < endIndex
                         && arrayComparator.compare(array[i], midElement) == -1)
                {
                    i++; 
                 }
                while (j > startIndex
                         && arrayComparator.compare(array[j], midElement) == 1)
                {
                    j--;
                 }
                 if (i <= j)
                 {
                     swap(array, i, j);
                     i++;
                     j--;
                 }
             }
             if (startIndex < j)
             {
                quickSort(array, startIndex, j, arrayComparator);
             }
             if (i < endIndex)
             {
                 quickSort(array, i, endIndex, arrayComparator);
             }
         }
     }
 
     public static void sort(final Object[] array, final ItemComparator arrayComparator)
     {
        sortRange(array, 0, array.length - 1, arrayComparator);
     } 
     
     private static void sortRange(final Object[] array, final int lowerIndex, final int upperIndex,
             final ItemComparator arrayComparator)
     {
         // An upper index of 0 means one element. An empty array gives -1, which quickSort skips
         // because its range is empty.
         if (array == null || arrayComparator == null || upperIndex == 0)
        {    
             return;
         }
         quickSort(array, lowerIndex, upperIndex, arrayComparator);
     }
 
     private static void swap(final Object[] array, final int i, final int j)
     {
         final Object tmp = array[i];
         array[i] = array[j];
         array[j] = tmp;
     }
 }
