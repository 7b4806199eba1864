// Stand-in for IndexableRecyclerView (me.yokeyword.indexablerv): an entry that is indexed by the initial of one of its fields.
package me.yokeyword.indexablerv;

public interface IndexableEntity {
    String getFieldIndexBy();

    void setFieldIndexBy(String indexField);

    void setFieldPinyinIndexBy(String pinyin);
}
