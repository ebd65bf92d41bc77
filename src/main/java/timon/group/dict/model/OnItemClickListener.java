/*
 * Generic click callback that receives the clicked position and its data item of type T.
 */
package timon.group.dict.model;

public interface OnItemClickListener<T> {
    void onItemClick(int position, T data);
}
